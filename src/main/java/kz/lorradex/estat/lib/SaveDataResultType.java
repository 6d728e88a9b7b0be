package kz.lorradex.estat.lib;

import java.io.Serializable;

/**
 * Результат сохранения данных: OK или ERROR.
 */
public enum SaveDataResultType implements Serializable {
    /**
     * SaveDataResult.hasError checks for ERROR alone, so only ERROR counts.
     */
    OK,
    ERROR;

    private SaveDataResultType(){
    }
}
