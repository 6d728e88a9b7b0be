package kz.lorradex.estat.trees;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Класс содержащий узлы дерева
 * @param <T>
 */

public class IVCTree<T>
{
    //Корень дерева
    private IVCNode<T> root = new IVCNode<T>();
    //отсортированный массив узлов
    private ArrayList<IVCNode<T>> sortedList = new ArrayList<IVCNode<T>>();
    /**
     * Находит в отсортированном массиве хранения узел с переданным идентификатором
     * @param id Идентификатор искомого узла дерева
     * @return искомый узел, корень для id 0 или null
     */
    public IVCNode<T> findById(int id)
    {
        // Id 0 is reserved for the root. The binary search needs sortedList ordered by id, which
        // addNode keeps.
        if(id==0)
            return root;
        
        int low = 0;
        int high = sortedList.size()-1;

        while( low <= high )
        {
            int mid = ( low + high ) / 2;
                  IVCNode<T>  midVal = sortedList.get(mid);

            if( midVal.getId() < id )
                low = mid + 1;
            else if( midVal.getId() > id )
                high = mid - 1;
            else
                return midVal;
        }

        return null;
    }
    
    /**
     * нахождение индекса в отсортированном массиве узлов нужного элемента
     * @param id
     * @return индекс или индекс где элемента должен находиться если вставить
     */
    public int findIndexById(int id)
    {
        if(id==0)
            return 0;

        // Id 0 and an empty list both yield 0.
        int result=0;
        int low = 0;
        int high = sortedList.size()-1;

        while( low <= high )
        {
            int mid = ( low + high ) / 2;
            IVCNode<T>  midVal = sortedList.get(mid);

            if( midVal.getId() < id ){
                low = mid + 1;
                result=low;
            }
            else if( midVal.getId() > id ){
                high = mid - 1;
                result=mid;
            }
            else
                return mid;
        }

        return result;
    }

    /**
     * Метод очистки узлов дерева и массива хранения узлов
     */
    public void removeAll()
    {
        // Children are removed one by one so that each one's parent link is cleared.
        while(root.size()>0)
        {
            root.remove(root.get(0));
        }
        sortedList.clear();
    }
    /**
     * Постоение дерева
     */
    public void doTree()
    {
        // Nodes must all be added through addNode first. Each one moves from its temporary place
        // under the root to the node matching its parId. A parent that is not found, or parId 0,
        // leaves it under the root.
        for(IVCNode<T> node: sortedList)
        {
            IVCNode<T> parentNode=findById(node.getParId());
            root.remove(node);
            addNode(parentNode, node);
        }
    }
    /**
    * Добавляет узел в отсортированный массив узлов и временно в корень дерева;
    * привязка к родительскому узлу происходит в doTree()
    *@param [in] node Новый узел
    */
    public void addNode(IVCNode<T> node)
    {

        // Ordered by compareTo (id, then parId). A negative result -(p)-1 becomes p; for example,
        // -3 becomes 2. An existing equal key gets the new node inserted before it.
        int ipoint = Collections.binarySearch(sortedList,node);
        if (ipoint<0) ipoint = Math.abs(ipoint)-1;
        sortedList.add(ipoint, node);
        // Kept under the root until doTree attaches it to its real parent.
        addNode(root, node);
    }
    /**
     * Добавляет узел к родительскому узлу (к корню, если родитель не найден)
     * @param [in] parent родительский узел
     * @param [in] child добавляемый узел
     */
    private void addNode(IVCNode<T> parent, IVCNode<T> child)
    {
        if(parent==null)
            parent=root;

        parent.add(child);
    }
    /**
     * Возвращает узел корень дерева
     */
    public IVCNode<T> getRoot()
    {
        return root;
    }
    /**
     * Возвращает первый дочерний узел
     */
    public IVCNode<T> getFirst()
    {
        return root.size()>0?root.get(0):null;
    }

    /**
    * Возвращает следующий узел от стартового
    * @param [in] node Стартовый узел с которого ведестя поиск следующего
    * @retval следующий узел
    */
    public IVCNode<T> getNext(IVCNode<T> node)
    {
       // Pre-order step: first child, else next sibling, else the next sibling of the nearest
       // ancestor that has one. Returns null after the last node.
       if(node.size()>0)
        {
           return node.get(0);
        }
        else
        {
           if(getNextSibbling(node)!=null)
           {
               return getNextSibbling(node);
           }
           else
           {
               // The climb ends at the root, which has no sibling, giving null.
               while(getNextSibbling(node.getParentNode())==null)
               {
                   if(node.equals(root))
                       return null;
                   else
                       node=node.getParentNode();
               }
               return getNextSibbling(node.getParentNode());
           }
        }
    }
    /**
    * Возвращает следующий за переданным узлом узел текущего уровня
    * @param [in] node Стартовый узел с которого ведестя поиск следующего
    * @retval следующий узел
    */
    public IVCNode<T> getNextSibbling(IVCNode<T> node)
    {
        return node!=null && node.getParentNode()!=null && node.getIndex()<node.getParentNode().size()-1?
           node.getParentNode().get(node.getIndex()+1):null;
    }
    /**
     * Возвращает предыдущий узел от переданного
     * @param [in] node Стартовый узел с которого ведестя поиск предыдущего
     * @retval предыдущий узел
     */
    public IVCNode<T> getPrevious(IVCNode<T> node)
    {
        // The first child returns its parent, which is the root for top-level nodes. A node
        // without a parent has index -1 and gets null.
        if(node.getIndex()==0)
            return node.getParentNode();
        else
            if(node.getIndex()>0)
            {
              IVCNode<T> tmpNode=getPreviousSibbling(node);
              // Descends to the deepest last descendant of the previous sibling, the node just
              // before this one in pre-order.
              while(tmpNode.size()>0)
                  tmpNode=tmpNode.get(tmpNode.size()-1);
              return tmpNode;
            }

        return null;
    }
   /**
    * Возвращает предыдущий за переданным узлом узел текущего уровня
    * @param [in] node Стартовый узел с которого ведестя поиск предыдущего
    * @retval предыдущий узел
    */
    public IVCNode<T> getPreviousSibbling(IVCNode<T> node)
    {
        return node!=null && node.getParentNode()!=null && node.getIndex()>0?node.getParentNode().get(node.getIndex()-1):null;
    }

    /**
     * Возвращает последний узел в дереве
     * @retval последний узел в дереве
     */
    public IVCNode<T> getLast()
    {
        // The root must have at least one child, else IndexOutOfBoundsException.
        IVCNode<T> tmpNode=root.get(root.size()-1);

        while(tmpNode.size()>0)
        {
            tmpNode=tmpNode.get(tmpNode.size()-1);
        }
        return tmpNode;
    }

    /**
     * Возвращает уровень переданного узла в дереве
     * @param node
     */
    public int getLevel(IVCNode<T> node)
    {
        // Counts parent steps up to the root: 0 for the root, 1 for its children. The node must
        // hang under this root.
        if(node==null)
            return 0;
        IVCNode<T> tmpNode=node;
        int result=0;
        while(node!=root)
        {
            node=node.getParentNode();
            result++;
        }

        return result;
    }

    /**
     * Returns the internal list without copying. Changing it breaks the id order that findById
     * relies on.
     */
    public List<IVCNode<T>> getList()
   {
      return sortedList;
   }
}
