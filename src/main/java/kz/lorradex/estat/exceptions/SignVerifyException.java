/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package kz.lorradex.estat.exceptions;

public class SignVerifyException
    extends Exception {

    public SignVerifyException() {
        super();
    }

    public SignVerifyException(String errmsg) {
        super(errmsg);
    }
}
