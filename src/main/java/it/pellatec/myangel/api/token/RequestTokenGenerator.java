/*
 * Builds a per-request token from a two-letter prefix (chosen by whether the app runs on an
 * emulator), a dash, a 17-digit millisecond timestamp and 44 characters of random UUID text, 64
 * characters in all.
 */
package it.pellatec.myangel.api.token;

import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class RequestTokenGenerator {

    private static final Logger logger = Logger.getIntance(RequestTokenGenerator.class);

    private static final String emulatorPrefix = "AS";
    private static final String devicePrefix = "AD";

    public static String generateToken() {
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ITALY).format(Calendar.getInstance().getTime());


        StringBuilder requestToken = new StringBuilder(SystemUtils.isEmulator() ? emulatorPrefix : devicePrefix).append('-').append(timestamp);
        requestToken.append(generateUUID());
        logger.debug("generated request token -> {}", requestToken);
        return requestToken.toString();
    }


    private static String generateUUID() {
        UUID uuid = UUID.randomUUID();
        UUID uuid2 = UUID.randomUUID();
        // Each UUID string is 36 characters, so cutting the 72-character join at 44 keeps all of
        // the first UUID and 8 characters of the second.
        return uuid.toString().concat(uuid2.toString()).substring(0, 44);
    }
}
