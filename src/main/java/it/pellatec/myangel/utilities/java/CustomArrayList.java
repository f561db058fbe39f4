package it.pellatec.myangel.utilities.java;

import it.pellatec.myangel.utilities.logger.Logger;

import java.util.Arrays;
import java.util.Collection;

/**
 * E definibile retainObject esiste nella lista il metodo equals va definito se no e richesto in automatico dal sistema.
 * <p>
 * Se non esiste il metodo ed una vista non contiene l'oggetto java lo aggiunge alla lista
 * E
 * the type of the element into the list
 *
 */
public class CustomArrayList<E> extends AbstractCustomArrayList<E, CustomArrayList> {

    private static final Logger LOGGER = Logger.getIntance(ArraySetList.class);
    /**
     * True only while an addOverride call runs. Then add() rejects elements the strategy reports
     * present, which signals addOverrideInternal to replace them. Otherwise duplicates are
     * accepted as in ArrayList.
     */
    private boolean override;

    public CustomArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    public CustomArrayList() {
    }

    public CustomArrayList(E[] arrays) {
       // A null array gives an empty list.
       this(arrays != null ? Arrays.asList(arrays) : new ArraySetList());
    }

    public CustomArrayList(Collection<? extends E> lists) {
        super(lists);
    }


    @Override
    public boolean addOverride(int index, E element) {
        // The flag must be set before delegating, or add() would accept the duplicate and no
        // replacement would happen.
        override = true;
        try {
            return addOverrideInternal(index, element);
        } finally {
            override = false;
        }
    }

    @Override
    public boolean addOverride(E e) {
        override = true;
        try {
            return addOverrideInternal(e);
        } finally {
            override = false;
        }
    }

    @Override
    public boolean addAllOverride(Collection<? extends E> elements) {
        override = true;
        try {
            return addAllOverrideInternal(elements);
        } finally {
            override = false;
        }
    }

    @Override
    public void addAllOverride(int index, Collection<? extends E> elements) {
        override = true;
        try {
            addAllOverrideInternal(index, elements);
        } finally {
            override = false;
        }
    }

    @Override
    public boolean addAllOverride(E[] elements) {
        override = true;
        try {
            return addAllOverrideInternal(elements);
        } finally {
            override = false;
        }
    }


    /**
     * add at the end of the list; while overriding, only if the list does not already contain the object
     *
     * @param e Object to add at the end
     * @return true if the list has been modified of false if not
     */
    @Override
    public boolean add(E e) {
        // Outside an override call, duplicates are accepted.
        return override ? !contains(e) && super.add(e) : super.add(e);
    }

    @Override
    public void add(int index, E element) {
        if (override) {
            if (!contains(element)) {
                super.add(index, element);
            }
        } else {
            super.add(index, element);
        }
    }

}
