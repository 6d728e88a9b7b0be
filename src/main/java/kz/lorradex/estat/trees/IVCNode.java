package kz.lorradex.estat.trees;

import java.util.ArrayList;

/**
 * Tree node keyed by id and parent id. Children keep insertion order, and ordering compares id and
 * then parId.
 */
public class IVCNode<T> implements Comparable<IVCNode<T>>
{
    //данные любого типа
    private T dataObject;
    // идентификатор узла(обязательное поле)
    private int id;
    //Идентификатор родителя(обязательное поле)
    private int parId =0;
    //Ссылка на родителя узла в дереве
    private IVCNode<T> parentNode;
    //Массив дочерних узлов
    private ArrayList<IVCNode<T>> children = new ArrayList<IVCNode<T>>();

    /**
     * Конструктор узла по умолчанию
     */
    public IVCNode()
    {
        // Id 0 with parent 0 is the node IVCTree uses as its root.
        this(0,0);
    }
    /**
     * Конструктор узла
     * @param id идентификатор узла
     * @param parId идентификатор родителя
     */
    public IVCNode(int id, int parId)
    {
        this(id, parId, null);
    }
    /**
     * Конструктор узла
     * @param id идентификатор узла
     * @param parId идентификатор родителя
     * @param dataObject данные узла любого типа
     */
    public IVCNode(int id, int parId, T dataObject)
    {
        this.id = id;
        this.parId = parId;
        this.dataObject = dataObject;
    }
    /**
     * Добавляет ссылку на дочерний узел в конец списка дочерних узлов
     * @param node - ссылка на дочерний узел
     */
    public boolean add(IVCNode<T> node)
    {
        // Only the parent link is set. The node is not taken out of a previous parent's list, so
        // it should be removed there first.
        node.setParentNode(this);
        return children.add(node);
    }

    /**
     * Добавляет в произвольное место списка дочерних узлов ссылку node
     * на дочерний узел, сдвигая ссылку на узел в этой позиции
     * и ссылки на все последующие узлы
     * @param index - индекс в списке дочерних узлов по которому нужно вставить ссылку на дочерний узел
     * @param node - ссылка на дочерний узел
     */
    public void add(int index, IVCNode<T> node) throws IndexOutOfBoundsException
    {
        node.setParentNode(this);
        children.add(index, node);
    }
    /**
     * Возвращает индекс переданного узла в списке дочерних узлов
     * @param node
     */
    public int indexOf(IVCNode<T> node)
    {
        return children.indexOf(node);
    }


    /**
     * Перемещение дочернего узла из позиции oldIndex в позицию newIndex
     * @param oldIndex
     * @param newIndex
     */
   public void move(int oldIndex,int newIndex)
    {
        // newIndex counts positions after the removal. Example: [a,b,c] with move(0,2) gives
        // [b,c,a]. Bad indexes throw IndexOutOfBoundsException.
        IVCNode<T> tmpNode=children.get(oldIndex);
        children.remove(oldIndex);
        children.add(newIndex,tmpNode);
    }

    public void remove(IVCNode<T> node)
    {
        // The parent link is cleared even if node is not in this list.
        node.setParentNode(null);
        // Removal uses equals, so the first child with equal data, id and parId is removed, which
        // may be a different object.
        children.remove(node);
    }

    public int size()
    {
        return children.size();
    }

    public IVCNode<T> get(int index) throws IndexOutOfBoundsException
    {
        return children.get(index);
    }

    public int getIndex()
    {
        // Returns -1 for a node without a parent. indexOf uses equals, so an equal sibling earlier
        // in the list yields its index instead.
        return parentNode!=null?parentNode.indexOf(this):-1;
    }

    public T getDataObject()
    {
        return dataObject;
    }

    public void setDataObject(T dataObject)
    {
        this.dataObject = dataObject;
    }

    public int getId()
    {
        return id;
    }

    public int getParId()
    {
        return parId;
    }

    protected void setParId(int parId)
    {
        this.parId = parId;
    }

    public IVCNode<T> getParentNode()
    {
        return parentNode;
    }

    protected void setParentNode(IVCNode<T> parentNode)
    {
        this.parentNode = parentNode;
    }

    @Override
    public int hashCode()
    {
        int hash = 3;
        // Uses only id and parId. Equal nodes always share both, so this is consistent with
        // equals.
        hash = 17 * hash + this.id;
        hash = 17 * hash + this.parId;
        return hash;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        final IVCNode<T> other = (IVCNode<T>) obj;

        // Data is compared null-tolerantly: two null data objects count as equal.
        if (this.dataObject != other.dataObject && (this.dataObject == null || !this.dataObject.equals(other.dataObject))) return false;
        if (this.id != other.id) return false;
        if (this.parId != other.parId) return false;

        return true;
    }

    @Override
    public int compareTo(IVCNode<T> o)
     {
        // Nodes with the same id and parId compare as 0 even when their data differs. Example: ids
        // 5 and 7 give -1.
        if(equals(o))
            return 0;
        
        if(getId() - o.getId() > 0)
            return 1;
        else if(getId() - o.getId() < 0)
            return -1;
        else if(getParId() - o.getParId() > 0)
            return 1;
        else if(getParId() - o.getParId() < 0)
            return -1;
        else
            return 0;
    }



}
