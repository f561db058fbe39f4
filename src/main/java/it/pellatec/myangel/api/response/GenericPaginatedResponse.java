package it.pellatec.myangel.api.response;

/**
 * One page of a list: its content and whether it is the last page.
 */
public class GenericPaginatedResponse<T> {

    private T content;
    private boolean last;

    public T getContent() {
        return content;
    }

    public boolean isLast() {
        return last;
    }
}
