package it.pellatec.myangel.utilities.java;

import it.pellatec.myangel.utilities.action.DataPresentAction;
import it.pellatec.myangel.utilities.logger.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * E definibile retainObject esiste nella lista il metodo equals va definito se no e richesto in automatico dal sistema.
 * <p>
 * Se non esiste il metodo ed una vista non contiene l'oggetto java lo aggiunge alla lista
 * LIST = the type of the list
 * E
 * the type of the element into the list
 *
 */
public abstract class AbstractCustomArrayList<E, LIST extends AbstractCustomArrayList> extends ArrayList<E> {

    private final static Logger LOGGER = Logger.getIntance(AbstractCustomArrayList.class);
    /**
     * the index of the next value returned by get()
     */
    private int count;

    /**
     * define if the contains use different logic by the super class
     */
    protected ContainsStrategy<LIST> containsStrategy;

    /**
     * The strategy is set in every constructor because contains() delegates to it, and
     * ArraySetList.add calls contains() on every insert.
     */
    public AbstractCustomArrayList()  {
        this.containsStrategy=getDefaultContainsStrategy();
    }

    /**
     * Primary
     *
     * @param initialCapacity
     */
    public AbstractCustomArrayList(int initialCapacity) {
        super(initialCapacity);
        this.containsStrategy=getDefaultContainsStrategy();
    }

    public AbstractCustomArrayList(Collection<? extends E> lists) {
        super(lists);
        this.containsStrategy=getDefaultContainsStrategy();
    }

    public AbstractCustomArrayList(E[] arrays) {
        // A null array gives an empty list instead of an exception. ArrayList's constructor copies
        // the elements out of the Arrays.asList view.
        this(arrays != null ? Arrays.asList(arrays) : new ArraySetList<E>());
    }

    /**
     * Get each value in the list starting by first and closing by end
     * if the end has reached the algoritm reading from the first element
     *
     * @return
     */
    public E get() {
        // Round-robin read. count is post-incremented, so on a list of 3 the calls return indices
        // 0, 1, 2, 0, 1 and so on. An index past the end, including one left behind after
        // removals, wraps to 0. On an empty list the retry throws IndexOutOfBoundsException to the
        // caller.
        E e = null;
        try {
            e = super.get(count++);
        } catch (IndexOutOfBoundsException ex) {
            count = 0;
            e = super.get(count++);
        }
        return e;
    }


    /**
     * The parameter count shadows the round-robin field, which is not touched. The result has the
     * runtime class, built by its public no-arg constructor, or is an ArrayList if that fails. It
     * holds at most count elements, fewer if the list is shorter, and is empty when count is zero
     * or less.
     */
    public List<E> getFirstValues(int count) {
        int i = 0;
        List<E> list = null;
        try {
            list = (List<E>) getClass().getConstructor().newInstance();
        } catch (Exception e) {
            LOGGER.error(e);
            list = new ArrayList<>();
        }
        while (i < count) {
            try {
                E e = get(i);
                list.add(e);
            } catch (IndexOutOfBoundsException ex) {
                break;
            }
            i++;
        }
        return list;
    }

    /**
     * Remove the group of items define by remover if the function of remover return true the object is removed
     *
     * @param removers the function to delete the elements
     */
    public void removeItems(ComparatorRemove<E> removers) {
        // Removing through the iterator avoids ConcurrentModificationException during the scan.
        Iterator<E> iterator = iterator();
        while (iterator.hasNext()) {
            E next = iterator.next();
            if (removers.remove(next)) {
                iterator.remove();
            }
        }
    }

    /**
     * Each element is used as its own predicate. Elements that do not implement ComparatorRemove
     * are logged and kept.
     */
    public void removeItems() {
        Iterator<E> iterator = iterator();
        while (iterator.hasNext()) {
            try {
                ComparatorRemove next = (ComparatorRemove) iterator.next();
                if (next.remove(next)) {
                    iterator.remove();
                }
            } catch (ClassCastException ex) {
                LOGGER.error("Item not implement ComparatorRemove");
            }
        }
    }

    /**
     * This is the reverse of contains: the key must start with an element, not the element with
     * the key. For example, the list ["ab"] with key "abc" returns true. Non-String elements are
     * skipped, and a null key returns false.
     */
    public boolean containsReverseStartWith(String key) {
        if (key != null) {
            for (E string : this) {
                try {
                    if (key.startsWith((String) string)) {
                        return true;
                    }
                } catch (ClassCastException ex) {
                    LOGGER.debug("The key is not a String");
                }
            }
        }
        return false;
    }

    /**
     * Set the name to the algoritm use to know if a object is contained in the ArrayList
     * this algoritm scan the object to search if one of the field setted has the same value
     *
     * @param fieldName the name of the field to use in the control
     */
    public void setContainsField(String fieldName) {
        // This replaces any strategy already set, including one set through setContainsStrategy.
        containsStrategy = new FieldNameContainsStrategy(fieldName);
    }

    /**
     * Remove the definition of the algoritm to manage the contains of the object in the ArrayList
     */
    public void clearContainsField() {
        containsStrategy = getDefaultContainsStrategy();
    }

    /**
     * Subclass add() returns false when the strategy reports the element as present. Only then is
     * the existing entry located and replaced at the same position. A null element is ignored. The
     * result is always false.
     */
    protected boolean addOverrideInternal(E e) {
        if (e != null) {
            if (!add(e)) {
                int positionRE = containsStrategy.indexOf(e, ((LIST) this));
                if (positionRE != -1) {
                    remove(get(positionRE));//da testare se funziona
                    add(positionRE, e);
                }
            }
        }
        return false;
    }

    /**
     * The existing copy is removed before inserting, so when it sat before index, index counts
     * positions after that removal.
     */
    protected boolean addOverrideInternal(int index, E e) {
        if (e != null && !add(e)) {
            remove(containsStrategy.indexOf(e, ((LIST) this)));//da testare se funziona
            add(Math.min(index, size()), e);
        }
        return false;
    }

    /**
     * The result comes only from the last element's call.
     */
    protected boolean addAllOverrideInternal(Collection<? extends E> es) {
        boolean toReturn = false;
        if (es != null && es.size() > 0) {
            Iterator<? extends E> iterator = es.iterator();
            while (iterator.hasNext()) {
                E element = iterator.next();
                toReturn = addOverrideInternal(element);
            }

        }
        return toReturn;
    }

    protected boolean addAllOverrideInternal(E[] es) {
        boolean toReturn = false;
        if (es != null && es.length > 0) {
            for (E e : es) {
                toReturn = addOverrideInternal(e);
            }
        }
        return toReturn;
    }

    /**
     * Every element is inserted at the same index, so [x, y] inserted at 0 ends up as y, x.
     */
    protected void addAllOverrideInternal(int index, Collection<? extends E> es) {
        if (es != null && es.size() > 0) {
            Iterator<? extends E> iterator = es.iterator();
            while (iterator.hasNext()) {
                E element = iterator.next();
                int positionRE = containsStrategy.indexOf(element, (LIST) this);
                int insertAt = index;
                if (positionRE != -1) {
                    remove(positionRE);
                    insertAt = Math.min(index, size());
                }
                add(insertAt, element);
            }
        }
    }

    /**
     * add the object to the list if the object not exist(equals or obj1=obj2 )  if exist override new value
     *
     * @param index   in witch index add the object
     * @param element the new object to add
     */
    public abstract boolean addOverride(int index, E element);

    /**
     * add the object to the list if the object not exist(equals or obj1=obj2 )  if exist override new value
     *
     * @param index    in witch index add the object
     * @param elements the new object to add
     */
    public abstract void addAllOverride(int index, Collection<? extends E> elements);

    public abstract boolean addAllOverride(Collection<? extends E> elements);

    public abstract boolean addAllOverride(E[] elements);

    public abstract boolean addOverride(E e);

    /**
     * contains() is final and routes through the strategy, so this calls superContains. Calling
     * list.contains here would recurse without end.
     */
    protected class DefaultContainsStrategy implements ContainsStrategy<LIST> {

        @Override
        public boolean contains(Object o, LIST list) {
            return list.superContains(o);
        }

        @Override
        public int indexOf(Object o, LIST toIndexOf) {
            return toIndexOf.indexOf(o);
        }
    }

    protected ContainsStrategy<LIST> getDefaultContainsStrategy() {
        return new DefaultContainsStrategy();
    }

    /**
     * Controll that the passed object is in this ArrayList implementation control
     * in the field of the object passed a field if its value if implement in the 'fieldName'
     *
     * @param o object to search in this ArrayList
     * @return true if contains the object
     */
    @Override
    public final boolean contains(Object o) {
        // All containment checks, including the duplicate checks in the subclasses' add, go
        // through the current strategy.
        return containsStrategy.contains(o, ((LIST) this));
    }

    protected boolean superContains(Object o) {
        return super.contains(o);
    }

    /**
     * Two objects match when the non-null value of the named field on the list element equals the
     * value on the argument. Null values never match. getDeclaredField sees only fields declared
     * on the runtime class itself, not inherited ones. A null argument fails at o.getClass().
     */
    protected class FieldNameContainsStrategy implements ContainsStrategy<LIST> {

        private String fieldName;

        public FieldNameContainsStrategy(String fieldName) {
            this.fieldName = fieldName;
        }

        @Override
        public boolean contains(Object o, LIST list) {
            try {
                Field fieldS = o.getClass().getDeclaredField(fieldName);
                Iterator<E> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    try {
                        Field fieldX = next.getClass().getDeclaredField(fieldName);
                        fieldX.setAccessible(true);
                        fieldS.setAccessible(true);
                        Object valueX = fieldS.get(o);
                        Object valueS = fieldX.get(next);
                        if (valueS != null && valueS.equals(valueX)) {
                            // Thrown and caught within this method only, to leave the scan on the
                            // first match.
                            throw new DataPresentAction();
                        }
                    } catch (NoSuchFieldException ex) {
                        // The first element lacking the field ends the whole search as not found.
                        LOGGER.warn("The object of the list not contains the field " + fieldName);
                        return false;
                    } catch (IllegalAccessException ex) {
                        LOGGER.warn("The object of the list not contains the field " + fieldName);
                    } catch (DataPresentAction ex) {
                        return true;
                    }
                }
            } catch (NoSuchFieldException ex) {
                LOGGER.warn("The object " + o + " not contains the field " + fieldName);
            }
            return false;
        }

        @Override
        public int indexOf(Object o, LIST list) {
            try {
                Field field = o.getClass().getDeclaredField(fieldName);
                for (int i = 0; i < list.size(); i++) {
                    Object item = list.get(i);
                    try {
                        Field fieldDest = item.getClass().getDeclaredField(fieldName);
                        fieldDest.setAccessible(true);
                        field.setAccessible(true);
                        Object valueX = field.get(o);
                        Object valueS = fieldDest.get(item);
                        if (valueS != null && valueS.equals(valueX)) {
                            return i;
                        }
                    } catch (NoSuchFieldException ex) {
                        LOGGER.warn("The object of the list not contains the field " + fieldName);
                        return -1;
                    } catch (IllegalAccessException ex) {
                        LOGGER.warn("The object of the list not contains the field " + fieldName);
                    }
                }
            } catch (NoSuchFieldException ex) {
                LOGGER.warn("The object " + o + " not contains the field " + fieldName);
            }
            return -1;
        }
    }

    /**
     * A null strategy would make every contains() call fail, so it is rejected here.
     */
    public void setContainsStrategy(ContainsStrategy<LIST> containsStrategy) {
        if (containsStrategy == null) {
            throw new IllegalStateException("The containsStrategy cannot be null");
        }
        this.containsStrategy = containsStrategy;
    }

    /**
     * Serializable because the strategy is held in a field of a serializable ArrayList.
     */
    public interface ContainsStrategy<LIST> extends Serializable {

        /**
         * Controll that the passed object is in this ArrayList implementation control
         * in the field of the object passed a field if its value if implement in the 'fieldName'
         *
         * @param o object to search in this ArrayList
         * @return true if contains the object
         */
        boolean contains(Object o, LIST list);

        int indexOf(Object o, LIST list);


    }

    /**
     * Used to remove a group of items define the operation the executed for each element
     * if the method return true the object is removed else if false it is kept
     *
     * @param <E> the the type of the removed object
     */
    public interface ComparatorRemove<E> {

        /**
         * @param e object to control
         * @return true if the method remove the object
         */
        boolean remove(E e);
    }

    /**
     * On an empty list, size() - 1 is -1, so this throws IndexOutOfBoundsException.
     */
    public E getEnd() {
        return get(size() - 1);
    }

}
