/*
 * Identifies a form element by part index and element index and serves as a hash key, as in
 * DataNormalizer's lookups. Equality and hashing both use the two indices; the no-argument
 * constructor gives (0, 0). The fields are mutable, so changing them after using an instance as a
 * key makes it unfindable.
 */
package kz.lorradex.estat.sdata;

public class ElementCoordinates {
    private int partIndex;
    private int elementIndex;

    public ElementCoordinates() {
        this(0, 0);
    }

    public ElementCoordinates(int partIndex, int elementIndex) {
        this.partIndex = partIndex;
        this.elementIndex = elementIndex;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public int getElementIndex() {
        return elementIndex;
    }

    public void setElementIndex(int elementIndex) {
        this.elementIndex = elementIndex;
    }

    @Override
    public int hashCode(){
        // Hashes the text "part_element", so (2, 5) hashes as "2_5". Equal coordinates always give
        // equal text, which keeps this consistent with equals.
        int hash=0;
        hash+=(partIndex+"_"+elementIndex).hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object object){
        if (!(object instanceof ElementCoordinates)) return false;
        ElementCoordinates other = (ElementCoordinates) object;
        return partIndex==other.partIndex && elementIndex == other.elementIndex;
    }

    @Override
    public String toString(){
        return "Элемент находится на странице : "+partIndex+", номер : "+elementIndex+".";
    }

}
