/*
 * Maps screen events to Tag constants and hands them to TagManager for logging. Nested static
 * tables, filled once at class load by anonymous map subclasses with instance initializers, are
 * keyed first by a context and then by an event. The contexts are page origin, plate type, service
 * type, and user type plus agency-code flag. Each public getter picks the outer table for its
 * context and reads the inner entry, returning null when either level has no mapping. sendTag is
 * the only method that logs, and it does so only when the registration lookup finds a tag.
 */
package it.pellatec.myangel.auto.core.tagmanager;

import android.content.Context;

import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.model.Service.ServiceType;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA.model.TypePlateModel;
import it.pellatec.myangel.auto.components.main.profilo.fragment.DettaglioAutoPropriaFragment;
import it.pellatec.myangel.utilities.tagmanager.Tag;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static it.pellatec.myangel.auto.core.constant.TagConstants.*;

public class TagFactory {

    /**
     * Keys for the inner maps of dettaglioAutoProprioEvents; the twelve constants are all mapped
     * for LISTA_AUTO and none for PROFILO.
     */
    public enum DettaglioAutoProprioEvent {
        FOTO_AUTO,
        FOTO_AUTO_SCATTA,
        FOTO_AUTO_ANNULLA,
        FOTO_AUTO_CARICA,
        CONDIVIDI_SERVIZI,
        CONDIVIDI_SERVIZI_OPS,
        CONDIVIDI_SERVIZI_OPS_OK,
        CONDIVIDI_SERVIZI_ESPERTO,
        CONDIVIDI_SERVIZI_ESPERTO_CONDIVIDI,
        CONDIVIDI_SERVIZI_FINDMYCAR,
        CONDIVIDI_SERVIZI_FINDMYCAR_CONDIVIDI,
        ELIMINA
    }

    /**
     * Keys for the inner maps of the events table; every plate type maps all seven constants.
     */
    public enum VerificaRcaEvent {
        TARGA,
        VERIFICA,
        VEICOLO_ASSICURATO,
        VEICOLO_ASSICURATO_OK,
        VEICOLO_NON_ASSICURATO,
        VEICOLO_NON_ASSICURATO_CHIAMA,
        VEICOLO_NON_ASSICURATO_CHIAMA_NONORA
    }

    /**
     * Keys for dialogEffettuaLoginEvents; only two service types map them.
     */
    public enum DialogEffettuaLoginEvent {
        LOGIN,
        LOGIN_OK
    }

    /**
     * Keys for the three registration tables; the client table has no entry for NOME, COGNOME,
     * CELLULARE or AVANTI_DATI_INSERITI, so those resolve to null for clients.
     */
    public enum DettaglioRegistrazioneEvent {
        NOME,
        COGNOME,
        CELLULARE,
        AVANTI_DATI_INSERITI,
        EMAIL,
        INSERISCI_PASSWORD,
        RIPETI_PASSWORD,
        AVANTI_CREDENZIALI_INSERITE,
        REGISTRAZIONE_CONCLUSA_POPUP,
        REGISTRAZIONE_CONCLUSA_OK
    }

    /**
     * Outer key is where the detail page was opened from; any origin not put here gets a null
     * inner map, which getTag turns into a null tag.
     */
    private static final Map<DettaglioAutoPropriaFragment.PageOrigin, Map<DettaglioAutoProprioEvent, Tag>> dettaglioAutoProprioEvents = new LinkedHashMap<DettaglioAutoPropriaFragment.PageOrigin, Map<DettaglioAutoProprioEvent, Tag>>() {
        {
            // PROFILO is registered with an empty map, so the outer lookup succeeds but every
            // event for this origin still yields null and nothing is logged.
            Map<DettaglioAutoProprioEvent, Tag> profiloMap = new LinkedHashMap() {
                {
                }
            };
            put(DettaglioAutoPropriaFragment.PageOrigin.PROFILO, profiloMap);

            // Covers all twelve DettaglioAutoProprioEvent constants, so any event from this origin
            // resolves to a tag.
            Map<DettaglioAutoProprioEvent, Tag> listaAutoMap = new LinkedHashMap() {
                {
                    put(DettaglioAutoProprioEvent.FOTO_AUTO, PROFILO_LISTAAUTO_LEMIEAUTO_FOTOAUTO);
                    put(DettaglioAutoProprioEvent.FOTO_AUTO_SCATTA, PROFILO_LISTAAUTO_LEMIEAUTO_FOTOAUTO_SCATTA);
                    put(DettaglioAutoProprioEvent.FOTO_AUTO_ANNULLA, PROFILO_LISTAAUTO_LEMIEAUTO_FOTOAUTO_ANNULLA);
                    put(DettaglioAutoProprioEvent.FOTO_AUTO_CARICA, PROFILO_LISTAAUTO_LEMIEAUTO_FOTOAUTO_CARICA);
                    put(DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI, PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO);
                    put(DettaglioAutoProprioEvent.ELIMINA, PROFILO_LISTAAUTO_LEMIEAUTO_ELIMINA);
                    put(DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_OPS, PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_OPS);
                    put(DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_OPS_OK, PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_OPS_OK);
                    put(DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_ESPERTO, PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_ESPERTO);
                    put(DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_ESPERTO_CONDIVIDI, PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_ESPERTO_CONDIVIDI);
                    put(DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_FINDMYCAR, PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_FINDMYCAR);
                    put(DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_FINDMYCAR_CONDIVIDI, PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_FINDMYCAR_CONDIVIDI);
                }
            };
            put(DettaglioAutoPropriaFragment.PageOrigin.LISTA_AUTO, listaAutoMap);
        }
    };

    /**
     * Holds only the RCA check tags, keyed by plate type; AUTO, MOTO and CICLOMOTORE each map all
     * seven events to their own prefixed constants.
     */
    private static final Map<TypePlateModel.Type, Map<VerificaRcaEvent, Tag>> events = new LinkedHashMap() {
        {
            Map<VerificaRcaEvent, Tag> autoMap = new LinkedHashMap() {
                {
                    put(VerificaRcaEvent.TARGA, ASSISTENZA_VERIFICARCA_AUTO_TARGA);
                    put(VerificaRcaEvent.VERIFICA, ASSISTENZA_VERIFICARCA_AUTO_VERIFICA);
                    put(VerificaRcaEvent.VEICOLO_ASSICURATO, ASSISTENZA_VERIFICARCA_AUTO_VEICOLOASSICURATO);
                    put(VerificaRcaEvent.VEICOLO_ASSICURATO_OK, ASSISTENZA_VERIFICARCA_AUTO_VEICOLOASSICURATO_OK);
                    put(VerificaRcaEvent.VEICOLO_NON_ASSICURATO, ASSISTENZA_VERIFICARCA_AUTO_VEICOLONONASSICURATO);
                    put(VerificaRcaEvent.VEICOLO_NON_ASSICURATO_CHIAMA, ASSISTENZA_VERIFICARCA_AUTO_VEICOLONONASSICURATO_CHIAMA);
                    put(VerificaRcaEvent.VEICOLO_NON_ASSICURATO_CHIAMA_NONORA, ASSISTENZA_VERIFICARCA_AUTO_VEICOLONONASSICURATO_CHIAMA_NONORA);
                }
            };
            put(TypePlateModel.Type.AUTO, autoMap);

            Map<VerificaRcaEvent, Tag> motoMap = new LinkedHashMap() {
                {
                    put(VerificaRcaEvent.TARGA, ASSISTENZA_VERIFICARCA_MOTO_TARGA);
                    put(VerificaRcaEvent.VERIFICA, ASSISTENZA_VERIFICARCA_MOTO_VERIFICA);
                    put(VerificaRcaEvent.VEICOLO_ASSICURATO, ASSISTENZA_VERIFICARCA_MOTO_VEICOLOASSICURATO);
                    put(VerificaRcaEvent.VEICOLO_ASSICURATO_OK, ASSISTENZA_VERIFICARCA_MOTO_VEICOLOASSICURATO_OK);
                    put(VerificaRcaEvent.VEICOLO_NON_ASSICURATO, ASSISTENZA_VERIFICARCA_MOTO_VEICOLONONASSICURATO);
                    put(VerificaRcaEvent.VEICOLO_NON_ASSICURATO_CHIAMA, ASSISTENZA_VERIFICARCA_MOTO_VEICOLONONASSICURATO_CHIAMA);
                    put(VerificaRcaEvent.VEICOLO_NON_ASSICURATO_CHIAMA_NONORA, ASSISTENZA_VERIFICARCA_MOTO_VEICOLONONASSICURATO_CHIAMA_NONORA);
                }
            };
            put(TypePlateModel.Type.MOTO, motoMap);

            Map<VerificaRcaEvent, Tag> ciclomotoreMap = new LinkedHashMap() {
                {
                    put(VerificaRcaEvent.TARGA, ASSISTENZA_VERIFICARCA_MOTOCICLO_TARGA);
                    put(VerificaRcaEvent.VERIFICA, ASSISTENZA_VERIFICARCA_MOTOCICLO_VERIFICA);
                    put(VerificaRcaEvent.VEICOLO_ASSICURATO, ASSISTENZA_VERIFICARCA_MOTOCICLO_VEICOLOASSICURATO);
                    put(VerificaRcaEvent.VEICOLO_ASSICURATO_OK, ASSISTENZA_VERIFICARCA_MOTOCICLO_VEICOLOASSICURATO_OK);
                    put(VerificaRcaEvent.VEICOLO_NON_ASSICURATO, ASSISTENZA_VERIFICARCA_MOTOCICLO_VEICOLONONASSICURATO);
                    put(VerificaRcaEvent.VEICOLO_NON_ASSICURATO_CHIAMA, ASSISTENZA_VERIFICARCA_MOTOCICLO_VEICOLONONASSICURATO_CHIAMA);
                    put(VerificaRcaEvent.VEICOLO_NON_ASSICURATO_CHIAMA_NONORA, ASSISTENZA_VERIFICARCA_MOTOCICLO_VEICOLONONASSICURATO_CHIAMA_NONORA);
                }
            };
            put(TypePlateModel.Type.CICLOMOTORE, ciclomotoreMap);
        }
    };

    /**
     * Only FIND_MY_CAR and STATISTICHE have entries; a login dialog opened for any other service
     * type gets a null map and therefore a null tag.
     */
    private static final Map<ServiceType, Map<DialogEffettuaLoginEvent, Tag>> dialogEffettuaLoginEvents = new LinkedHashMap() {
        {
            Map<DialogEffettuaLoginEvent, Tag> findMyCarMap = new LinkedHashMap<DialogEffettuaLoginEvent, Tag>() {
                {
                    put(DialogEffettuaLoginEvent.LOGIN, MYCAR_FINDMYCAR_EFFETTUALOGIN);
                    put(DialogEffettuaLoginEvent.LOGIN_OK, MYCAR_FINDMYCAR_EFFETTUALOGIN_OK);
                }
            };
            put(ServiceType.FIND_MY_CAR, findMyCarMap);
            Map<DialogEffettuaLoginEvent, Tag> statisticheMap = new LinkedHashMap() {
                {
                    put(DialogEffettuaLoginEvent.LOGIN, MYCAR_STATISTICHE_EFFETTUALOGIN);
                    put(DialogEffettuaLoginEvent.LOGIN_OK, MYCAR_STATISTICHE_EFFETTUALOGIN_OK);
                }
            };
            put(ServiceType.STATISTICHE, statisticheMap);
        }
    };



    /**
     * Prospect registering with an agency code; all ten events are mapped, and the first "avanti"
     * step uses the AVANTISTEP1 constant.
     */
    private static final Map<DettaglioRegistrazioneEvent, Tag> registrazioneWithCodiceAgenziaProspect = new HashMap() {
        {
            put(DettaglioRegistrazioneEvent.NOME, LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_NOME);
            put(DettaglioRegistrazioneEvent.COGNOME, LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_COGNOME);
            put(DettaglioRegistrazioneEvent.CELLULARE, LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_CELLULARE);
            put(DettaglioRegistrazioneEvent.AVANTI_DATI_INSERITI, LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_AVANTISTEP1);
            put(DettaglioRegistrazioneEvent.EMAIL, LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_EMAIL);
            put(DettaglioRegistrazioneEvent.INSERISCI_PASSWORD, LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_INSERISCIPASSWORD);
            put(DettaglioRegistrazioneEvent.RIPETI_PASSWORD, LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_RIPETIPASSWORD);
            put(DettaglioRegistrazioneEvent.AVANTI_CREDENZIALI_INSERITE, LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_AVANTISTEP2);
            put(DettaglioRegistrazioneEvent.REGISTRAZIONE_CONCLUSA_POPUP, LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_REGISTRAZIONECONCLUSA);
            put(DettaglioRegistrazioneEvent.REGISTRAZIONE_CONCLUSA_OK, LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_REGISTRAZIONECONCLUSA_OK);
        }
    };

    /**
     * Prospect registering without an agency code; all ten events are mapped, using the
     * NOCODICEAGENZIA constants.
     */
    private static final Map<DettaglioRegistrazioneEvent, Tag> registrazioneWithOutCodiceAgenziaProspect = new HashMap() {
        {
            put(DettaglioRegistrazioneEvent.NOME, LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_NOME);
            put(DettaglioRegistrazioneEvent.COGNOME, LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_COGNOME);
            put(DettaglioRegistrazioneEvent.CELLULARE, LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_CELLULARE);
            put(DettaglioRegistrazioneEvent.AVANTI_DATI_INSERITI, LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_AVANTI);
            put(DettaglioRegistrazioneEvent.EMAIL, LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_EMAIL);
            put(DettaglioRegistrazioneEvent.INSERISCI_PASSWORD, LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_INSERISCIPASSWORD);
            put(DettaglioRegistrazioneEvent.RIPETI_PASSWORD, LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_RIPETIPASSWORD);
            put(DettaglioRegistrazioneEvent.AVANTI_CREDENZIALI_INSERITE, LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_AVANTISTEP2);
            put(DettaglioRegistrazioneEvent.REGISTRAZIONE_CONCLUSA_POPUP, LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_REGISTRAZIONECONCLUSA);
            put(DettaglioRegistrazioneEvent.REGISTRAZIONE_CONCLUSA_OK, LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_REGISTRAZIONECONCLUSA_OK);
        }
    };

    /**
     * Client registration starts at the credentials step, so only the six email, password and
     * confirmation events are present.
     */
    private static final Map<DettaglioRegistrazioneEvent, Tag> registrazioneClient = new HashMap() {
        {
            put(DettaglioRegistrazioneEvent.EMAIL, LOGINPAGE_REGISTRATI_SI_EMAIL);
            put(DettaglioRegistrazioneEvent.INSERISCI_PASSWORD, LOGINPAGE_REGISTRATI_SI_INSERISCIPASSWORD);
            put(DettaglioRegistrazioneEvent.RIPETI_PASSWORD, LOGINPAGE_REGISTRATI_SI_RIPETIPASSWORD);
            put(DettaglioRegistrazioneEvent.AVANTI_CREDENZIALI_INSERITE, LOGINPAGE_REGISTRATI_SI_AVANTISTEP3);
            put(DettaglioRegistrazioneEvent.REGISTRAZIONE_CONCLUSA_POPUP, LOGINPAGE_REGISTRATI_SI_REGISTRAZIONECONCLUSA);
            put(DettaglioRegistrazioneEvent.REGISTRAZIONE_CONCLUSA_OK, LOGINPAGE_REGISTRATI_SI_REGISTRAZIONECONCLUSA_OK);
        }
    };

    /**
     * Example: (LISTA_AUTO, ELIMINA) returns PROFILO_LISTAAUTO_LEMIEAUTO_ELIMINA, while (PROFILO,
     * ELIMINA) returns null because that inner map is empty.
     */
    public static Tag getDettaglioAutoProprioTag(DettaglioAutoPropriaFragment.PageOrigin pageOrigin, DettaglioAutoProprioEvent event) {

        return getTag(dettaglioAutoProprioEvents.get(pageOrigin), event);
    }

    /**
     * Example: (MOTO, VERIFICA) selects motoMap and returns ASSISTENZA_VERIFICARCA_MOTO_VERIFICA;
     * a null type or event finds no key and returns null.
     */
    public static Tag getVerificaRcaTag(TypePlateModel.Type type, VerificaRcaEvent event) {

        return getTag(events.get(type), event);
    }

    /**
     * Two-level lookup through getTag; unmapped service types return null rather than throwing.
     */
    public static Tag getDialogEffettuaLoginTag(ServiceType serviceType, DialogEffettuaLoginEvent event) {

        return getTag(dialogEffettuaLoginEvents.get(serviceType), event);
    }

    /**
     * Resolves the registration tag from user type first, then the agency-code flag for prospects
     * only. A null userType makes the switch throw NullPointerException, and a null
     * havingCodiceAgenzia throws on unboxing, but only on the PROSPECT branch.
     */
    public static Tag getTagRegistrazione(DettaglioRegistrazioneEvent event, Boolean havingCodiceAgenzia, DatiRegistrazione.UserType userType) {

        // Stays null for any user type not handled by the switch and for events missing from the
        // chosen table.
        Tag tag = null;

        switch (userType) {
            case PROSPECT:
                // Example: (NOME, true, PROSPECT) gives
                // LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_NOME; with false it gives the
                // NOCODICEAGENZIA variant.
                tag = havingCodiceAgenzia ? registrazioneWithCodiceAgenziaProspect.get(event) : registrazioneWithOutCodiceAgenziaProspect.get(event);
                break;
            case CLIENT:
                // havingCodiceAgenzia is ignored for clients; (NOME, any, CLIENT) returns null
                // because the client table lacks NOME.
                tag = registrazioneClient.get(event);
                break;
        }

        return tag;
    }

    /**
     * Takes a raw Map and Object so one helper serves all three nested tables with their different
     * key enums. A null outer result (unknown context) short-circuits to null instead of throwing.
     */
    private static Tag getTag(Map eventsMap, Object event) {
        Tag tag = null;
        if (eventsMap != null) {
            tag = (Tag) eventsMap.get(event);
        }

        return tag;
    }

    /**
     * Logs a registration event through TagManager, using the same lookup as getTagRegistrazione,
     * so its null-input exceptions apply here too.
     */
    public static void sendTag(Context context, DettaglioRegistrazioneEvent event, Boolean havingCodiceAgenzia, DatiRegistrazione.UserType userType) {
        Tag tagRegistrazione = TagFactory.getTagRegistrazione(event, havingCodiceAgenzia, userType);
        // Unmapped combinations, such as a client's NOME event, are skipped silently so
        // TagManager.log is never called with a null tag.
        if (tagRegistrazione != null) {
            TagManager.log(context, tagRegistrazione);
        }
    }
}
