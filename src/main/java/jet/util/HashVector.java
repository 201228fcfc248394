/*
 * Ordered map: the Vector holds the keys in order and a Hashtable holds each key's value. put,
 * putAt, remove and clear keep the two in step; other inherited Vector mutators change only the
 * key list.
 */
package jet.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HashVector<E,F> extends Vector<E>{
    
    private static final long serialVersionUID = 1L;

    Hashtable<E,F> table;

    public HashVector(){
        super();
        table=new Hashtable<E,F>();
    }

    public HashVector(int initialCapacity){
        super(initialCapacity);
        table=new Hashtable<E,F>(initialCapacity);
    }

    /**
     * A new key is appended; an existing key keeps its position and only its value is replaced.
     */
    public void put(E key,F value){
        if(!table.containsKey(key)){
            addElement(key);
        }
        table.put(key,value);
    }

    /**
     * Places the key at index, moving it if it is already present; an index outside 0..size-1
     * appends. With keys a,b,c, putAt(a,v,2) first removes a, which leaves size 2, so a is
     * appended, giving b,c,a.
     */
    public void putAt(E key,F value,int index){
        int i=indexOf(key);
        if(i==-1){
            if(index<0||index>=this.size())
                addElement(key);
            else
                insertElementAt(key,index);
        }
        else if(i!=index){
            removeElement(key);
            if(index<0||index>=this.size())
                addElement(key);
            else
                insertElementAt(key,index);
        }
        table.put(key,value);
    }

    public F get(Object key){
        return table.get(key);
    }

    public Enumeration<E> keys(){
        return super.elements();
    }

    public F objAt(int index){
        return get(elementAt(index));
    }

    @Override
    public void clear(){
        table.clear();
        removeAllElements();
    }

    /**
     * Searches the key list with equals, a linear scan, rather than the table.
     */
    public boolean containsKey(Object key){
        return contains(key);
    }

    @Override
    public boolean remove(Object key){
        if(containsKey(key)){
            removeElement(key);
            table.remove(key);
            return true;
        }
        return false;
    }

    public Enumeration<F> Elements(){
        return table.elements();
    }

    /**
     * The table is cloned too, so the copy's values map is separate from this one's.
     */
    @Override
    public synchronized HashVector<E,F> clone(){
    	HashVector<E,F> temp=(HashVector<E,F>)super.clone();
        temp.table=(Hashtable<E,F>)table.clone();
        return temp;
    }
}
