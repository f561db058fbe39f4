/*
 * Wraps an InputStream in a BufferedReader using the platform default charset. getString reads the
 * stream to its end and joins the lines with their line breaks removed. It then closes the reader,
 * so calling it a second time throws IOException.
 */
package it.pellatec.myangel.utilities.stream;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringInputStream extends BufferedReader  {

    public StringInputStream(InputStream is) {
        super(new InputStreamReader(is));
    }

    public String getString() throws IOException {
        final StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = readLine()) != null) {
                builder.append(line);
            }

        } catch (EOFException e) {
            e.printStackTrace();
        } finally {
            this.close();
        }

        return builder.toString();
    }
}
