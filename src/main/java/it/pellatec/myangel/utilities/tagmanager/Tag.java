/*
 * Holds a section, a name and a separator that cannot be changed after construction, and joins
 * them as section + separator + name.
 */
package it.pellatec.myangel.utilities.tagmanager;

public class Tag {

    public static final String DEFAULT_SEPARATOR = "_";
    private final String section;
    private final String name;
    private final String separator;

    /**
     * Name and separator are both empty, so the complete name equals the section alone.
     */
    public Tag(final String section) {
        this.section = section;
        this.name = "";
        this.separator = "";
    }

    /**
     * Uses "_" as the separator, so section "home" with name "login" gives "home_login".
     */
    public Tag(final String section, final String name) {
        this.section = section;
        this.name = name;
        this.separator = DEFAULT_SEPARATOR;
    }

    public Tag(final String section, final String name, final String separator) {
        this.section = section;
        this.name = name;
        this.separator = separator;
    }

    public String getName() {
        return name;
    }

    public String getSection() {
        return section;
    }

    public String getSeparator() {
        return separator;
    }

    /**
     * Plain concatenation: a null field appears as the text "null" instead of causing an error.
     */
    public String getCompleteName() {
        return section + separator + name;
    }

    @Override
    public String toString() {
        return "Tag{" +
                "section='" + section + '\'' +
                ", name='" + name + '\'' +
                ", separator='" + separator + '\'' +
                '}';
    }
}
