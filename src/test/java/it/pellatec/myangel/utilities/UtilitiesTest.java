/*
 * Checks four app utilities under Robolectric: the error alert's text and close button, Logger's
 * placeholder filling, RegexValidator's whole-value matching, and TextUtils.split with a literal
 * separator. Each test builds its own objects and shares no state with the others.
 */
package it.pellatec.myangel.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;
import it.pellatec.myangel.utilities.validator.generic.RegexValidator;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void errorAlertShowsItsMessageAndClosesOnItsButton() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyAngelSimpleDialog dialog = ErrorAlertDialog.createSimpleAlert(activity, "Nessun utente");
        dialog.show();
        // The looper is drained so the dialog has finished showing before its views are looked up.
        ShadowLooper.idleMainLooper();

        TextView message = dialog.findViewById(R.id.dp_txtMessage);
        Button button = dialog.findViewById(R.id.dp_btn_single);
        assertEquals("Nessun utente", message.getText().toString());
        assertTrue(button.isShown());
        // The single button's label comes from the alertCloseButton string resource, not from the
        // caller.
        assertEquals(activity.getString(R.string.alertCloseButton), button.getText().toString());

        button.performClick();
        // Without draining the looper again, the dismissal from the click might not have happened
        // yet.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loggerFillsPlaceholdersInOrderAndAppendsTheRest() {
        Logger logger = Logger.getIntance(UtilitiesTest.class);
        // debug returns the text it logs. Placeholders take arguments left to right, and leftovers
        // are appended after a space, so 1 and 2 fill the two {} and 3 follows.
        assertEquals("a 1 b 2 3", logger.debug("a {} b {}", 1, 2, 3));
        // Inserted text is not scanned again: the first {} becomes "{}", and the second becomes
        // "left".
        assertEquals("only {} left", logger.debug("only {} {}", "{}", "left"));
    }

    @Test
    public void regexValidatorMatchesTheWholeValue() throws ValidationException {
        RegexValidator partitaIva = new RegexValidator("[0-9]{11}", "Partita Iva non valida");
        partitaIva.validate("12345678901");
        // Twelve digits, ten digits, and ten digits followed by a letter are all rejected, so the
        // pattern has to cover the whole value.
        for (String wrong : new String[]{"123456789012", "1234567890", "1234567890A"}) {
            try {
                partitaIva.validate(wrong);
                fail(wrong + " accepted");
            } catch (ValidationException e) {
                // The exception carries the message given to the validator's constructor.
                assertEquals("Partita Iva non valida", e.getMessage());
            }
        }
    }

    @Test
    public void splitTakesTheSeparatorLiterally() {
        // Read as a regex, "." would match every character and String.split would return an empty
        // array; here it splits only at the dots.
        assertArrayEquals(new String[]{"3", "2", "0"}, TextUtils.split("3.2.0", "."));
    }
}
