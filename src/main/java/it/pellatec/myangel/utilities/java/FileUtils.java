package it.pellatec.myangel.utilities.java;

import java.io.File;

public abstract class FileUtils {

    protected FileUtils() {
    }

    /**
     * Restituisce il nome del file(quindi l'ultima stringa del path) senza l'estensione del file
     *
     * @param file il file di cui cercare il nome
     * @return una stringa con il nome del file senza estensione
     */
    public static String getNameWithoutExtension(File file) {
        // Only the name is used, so dots in directory names do not matter.
        return getNameWithoutExtension(file.getName());
    }

    public static String getNameWithoutExtension(String filePath) {
        return getSubStringWithoutExtension(filePath);
    }

    /**
     * Ricava il nome del file dal path specificando quindi tutta la parte dalla fine fino all'ultimo separatore
     *
     * es. /home/user/file.ext -> file.ext
     *
     * @param filePath il path da cui ricavare il nome
     * @return il nome del file, o una stringa vuota se il path non contiene separatori
     */
    public static String getFileName(String filePath) {
        // Splits only on the platform File.separator. For example, on Windows a path using "/" has
        // no separator found.
        int lastIndexOf = filePath.lastIndexOf(File.separator);
        if (lastIndexOf != -1) {
            return filePath.substring(lastIndexOf + 1);
        }
        // A bare name with no separator gives "", not the name itself.
        return "";
    }

    /**
     * Restituisce il nome del file compreso di path senza l'estensione del file
     *
     * @param file il path in cui cercare il nome del file
     * @return una stringa con il nome del file senza estensione
     */
    public static String getPathWithoutExtension(File file) {
        return getPathWithoutExtension(file.getAbsolutePath());
    }

    /**
     * Restituisce il nome del file compreso di path senza l'estensione del file
     *
     * @param filePath il path in cui cercare il nome del file
     * @return una stringa con il nome del file senza estensione
     */
    public static String getPathWithoutExtension(String filePath) {
        return getSubStringWithoutExtension(filePath);
    }

    private static String getSubStringWithoutExtension(String filePath) {
        try {
            // The cut is at the last dot of the name. For example, "dir/file.tar.gz" becomes
            // "dir/file.tar"; a name without a dot, as "README" or "/a.b/file", stays as it is.
            if (!hasExtension(filePath)) {
                return filePath;
            }
            return filePath.substring(0, filePath.lastIndexOf("."));
        } catch (IndexOutOfBoundsException ex) {
            return "";
        }
    }

    /**
     * Ricava l'estensione del file passato per parametro compreso del carattere (.)
     *
     * @param file il file da controllare
     * @return l'estensione del file
     */
    public static String getExtensionForPath(File file) {
        return getExtensionForPath(file.getAbsolutePath());
    }

    /**
     * Ricava l'estensione del file passato per parametro compreso del carattere (.)
     *
     * @param filePath il file da controllare
     * @return l'estensione del file
     */
    public static String getExtensionForPath(String filePath) {
        try {
            // The dot is kept: "file.txt" gives ".txt". A name without a dot, as "README" or
            // "/a.b/file", gives "".
            if (!hasExtension(filePath)) {
                return "";
            }
            return filePath.substring(filePath.lastIndexOf("."));
        } catch (IndexOutOfBoundsException ex) {
            return "";
        }
    }

    /**
     * Ricava l'estensione del file passato per parametro senza del carattere (.)
     *
     * @param file il file da controllare
     * @return l'estensione del file
     */
    public static String getExtension(File file) {
        return getExtension(file.getAbsolutePath());
    }

    /**
     * Ricava l'estensione del file passato per parametro senza del carattere (.)
     *
     * @param filePath il file da controllare
     * @return l'estensione del file
     */
    public static String getExtension(String filePath) {
        try {
            // A name without a dot, as "README" or "/a.b/file", gives "".
            if (!hasExtension(filePath)) {
                return "";
            }
            return filePath.substring(filePath.lastIndexOf(".") + 1);
        } catch (IndexOutOfBoundsException ex) {
            return "";
        }
    }

    /**
     * True when the last dot falls in the name itself, after the last separator.
     */
    private static boolean hasExtension(String filePath) {
        return filePath.lastIndexOf(".") > filePath.lastIndexOf(File.separator);
    }
}
