/*
 * Declares a fixed set of Tag constants, each a public static final instance built once when the
 * class is first initialized and then shared by every piece of code that reads the field. Most
 * constants pass two strings: a group string repeated across a block (Tutorial, Loginpage, MyCar,
 * Assistenza, profilo, Notifiche, homepage) and a second string naming a screen, field or button
 * inside that group. The second string is usually an underscore-joined path that extends its
 * parent step's string by one segment. The few group-level constants pass only the group string.
 * The class has no methods, so callers only reference the fields, and each literal must stay
 * exactly as written, because changing one changes what every user of that constant receives.
 */
package it.pellatec.myangel.auto.core.constant;

import it.pellatec.myangel.utilities.tagmanager.Tag;

//contiene i tag categoria/azione dell'intera app
public class TagConstants {

    /**
     * The first string here appears in no other constant, so this entry forms a group of one, and
     * firebase sits in the second position rather than the first; its characters are kept exactly
     * as written because every reader of the field gets this same instance.
     */
    public static final Tag EVENTI_FIREBASE = new Tag("Eveti", "firebase");

    //HOME
    public static final Tag HOMEPAGE_SERVIZI = new Tag("homepage", "Servizi");

    //TUTORIAL
    public static final Tag TUTORIAL_SLIDE1 = new Tag("Tutorial", "slide1");
    /**
     * Slide numbers 1 to 5 are embedded literally in the second strings: slide1 has a plain tag
     * and an avanti tag, slides 2 to 4 each have an avanti and an indietro tag, and slide 5 ends
     * with entra instead. Reordering slides on screen therefore does not renumber these values.
     */
    public static final Tag TUTORIAL_SLIDE1_AVANTI = new Tag("Tutorial", "slide1_avanti");
    public static final Tag TUTORIAL_SLIDE2_AVANTI = new Tag("Tutorial", "slide2_avanti");
    public static final Tag TUTORIAL_SLIDE2_INDIETRO = new Tag("Tutorial", "slide2_indietro");
    public static final Tag TUTORIAL_SLIDE3_AVANTI = new Tag("Tutorial", "slide3_avanti");
    public static final Tag TUTORIAL_SLIDE3_INDIETRO = new Tag("Tutorial", "slide3_indietro");
    public static final Tag TUTORIAL_SLIDE4_AVANTI = new Tag("Tutorial", "slide4_avanti");
    public static final Tag TUTORIAL_SLIDE4_INDIETRO = new Tag("Tutorial", "slide4_indietro");
    public static final Tag TUTORIAL_SLIDE5_ENTRA = new Tag("Tutorial", "slide5_entra");
    /**
     * Unlike its siblings, salta carries no slide number, so this one constant stands for the skip
     * step regardless of which slide it comes from.
     */
    public static final Tag TUTORIAL_SALTA = new Tag("Tutorial", "salta");

    //LOGINPAGE
    public static final Tag LOGINPAGE = new Tag("Loginpage");
    /**
     * From here on, deeper steps extend the parent's string by one underscore segment. For example
     * registrati plus _no gives registrati_no, plus _popup gives registrati_no_popup, and plus _ok
     * gives registrati_no_popup_ok, which is the chain followed by the constants below.
     */
    public static final Tag LOGINPAGE_REGISTRATI = new Tag("Loginpage", "registrati");
    /**
     * Here nonora is glued onto registrati without its own branch of children, unlike the si and
     * no branches that follow.
     */
    public static final Tag LOGINPAGE_REGISTRATI_NONORA = new Tag("Loginpage", "registrati_nonora");
    public static final Tag LOGINPAGE_ACCEDI = new Tag("Loginpage", "accedi");
    /**
     * The registration flow splits into a si branch and a no branch. Each constant below that
     * starts with registrati_si or registrati_no belongs to one of them, including further si
     * constants declared after the profilo block.
     */
    public static final Tag LOGINPAGE_REGISTRATI_SI = new Tag("Loginpage", "registrati_si");
    public static final Tag LOGINPAGE_REGISTRATI_NO = new Tag("Loginpage", "registrati_no");
    public static final Tag LOGINPAGE_REGISTRATI_VAIALOGIN = new Tag("Loginpage", "registrati_vaialogin");
    public static final Tag LOGINPAGE_REGISTRATI_SALTA = new Tag("Loginpage", "registrati_salta");
    /**
     * The si branch splits again into privato and azienda. Each one has its own identifying fields
     * (cf for privato, partitaiva and numeropolizza for azienda) and its own forward step.
     */
    public static final Tag LOGINPAGE_REGISTRATI_SI_PRIVATO = new Tag("Loginpage", "registrati_si_privato");
    public static final Tag LOGINPAGE_REGISTRATI_SI_AZIENDA = new Tag("Loginpage", "registrati_si_azienda");
    public static final Tag LOGINPAGE_REGISTRATI_SI_PRIVATO_CF = new Tag("Loginpage", "registrati_si_privato_cf");
    public static final Tag LOGINPAGE_REGISTRATI_SI_PRIVATO_CF_AVANTI = new Tag("Loginpage", "registrati_si_privato_cf_avanti");
    public static final Tag LOGINPAGE_REGISTRATI_SI_AZIENDA_PARTITAIVA = new Tag("Loginpage", "registrati_si_azienda_partitaiva");
    public static final Tag LOGINPAGE_REGISTRATI_SI_AZIENDA_NUMEROPOLIZZA = new Tag("Loginpage", "registrati_si_azienda_numeropolizza");
    /**
     * This literal ends in Avanti with a capital A, while the sibling forward steps use lowercase
     * avanti. Java strings that differ only in case are unequal, so any comparison against this
     * value must use the same casing.
     */
    public static final Tag LOGINPAGE_REGISTRATI_SI_AZIENDA_AVANTI = new Tag("Loginpage", "registrati_si_azienda_Avanti");
    public static final Tag LOGINPAGE_REGISTRATI_NO_POPUP = new Tag("Loginpage", "registrati_no_popup");
    public static final Tag LOGINPAGE_REGISTRATI_NO_POPUP_OK = new Tag("Loginpage", "registrati_no_popup_ok");
    /**
     * The no branch has two parallel sub-branches, codiceagenzia and nocodiceagenzia, with the
     * same personal-data and password fields. In codiceagenzia the first forward step is
     * avantistep1, while in nocodiceagenzia it is plain avanti; both use avantistep2 for the
     * second step.
     */
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA = new Tag("Loginpage", "registrati_no_codiceagenzia");
    /**
     * This codiceagenzia_avanti step is separate from codiceagenzia_avantistep1 further down; the
     * two are distinct strings and distinct constants.
     */
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_AVANTI = new Tag("Loginpage", "registrati_no_codiceagenzia_avanti");
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_NOME = new Tag("Loginpage", "registrati_no_codiceagenzia_nome");
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_COGNOME = new Tag("Loginpage", "registrati_no_codiceagenzia_cognome");
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_CELLULARE = new Tag("Loginpage", "registrati_no_codiceagenzia_cellulare");
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_AVANTISTEP1 = new Tag("Loginpage", "registrati_no_codiceagenzia_avantistep1");
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_EMAIL = new Tag("Loginpage", "registrati_no_codiceagenzia_email");
    /**
     * The password and repeat-password steps follow the same pattern in each registration path:
     * inseriscipassword, then ripetipassword, then a forward step.
     */
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_INSERISCIPASSWORD = new Tag("Loginpage", "registrati_no_codiceagenzia_inseriscipassword");
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_RIPETIPASSWORD = new Tag("Loginpage", "registrati_no_codiceagenzia_ripetipassword");
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_AVANTISTEP2 = new Tag("Loginpage", "registrati_no_codiceagenzia_avantistep2");
    /**
     * registrazioneconclusa marks the completion screen, and the _ok constant after it adds one
     * segment for its confirm button.
     */
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_REGISTRAZIONECONCLUSA = new Tag("Loginpage", "registrati_no_codiceagenzia_registrazioneconclusa");
    public static final Tag LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_REGISTRAZIONECONCLUSA_OK = new Tag("Loginpage", "registrati_no_codiceagenzia_registrazioneconclusa_ok");
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA = new Tag("Loginpage", "registrati_no_nocodiceagenzia");
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_NOME = new Tag("Loginpage", "registrati_no_nocodiceagenzia_nome");
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_COGNOME = new Tag("Loginpage", "registrati_no_nocodiceagenzia_cognome");
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_CELLULARE = new Tag("Loginpage", "registrati_no_nocodiceagenzia_cellulare");
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_AVANTI = new Tag("Loginpage", "registrati_no_nocodiceagenzia_avanti");
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_EMAIL = new Tag("Loginpage", "registrati_no_nocodiceagenzia_email");
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_INSERISCIPASSWORD = new Tag("Loginpage", "registrati_no_nocodiceagenzia_inseriscipassword");
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_RIPETIPASSWORD = new Tag("Loginpage", "registrati_no_nocodiceagenzia_ripetipassword");
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_AVANTISTEP2 = new Tag("Loginpage", "registrati_no_nocodiceagenzia_avantistep2");
    /**
     * The _ok constant is declared before its parent here, the reverse of the codiceagenzia pair
     * above. Declaration order has no effect, because no constant refers to another.
     */
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_REGISTRAZIONECONCLUSA_OK = new Tag("Loginpage", "registrati_no_nocodiceagenzia_registrazioneconclusa_ok");
    public static final Tag LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_REGISTRAZIONECONCLUSA = new Tag("Loginpage", "registrati_no_nocodiceagenzia_registrazioneconclusa");
    /**
     * benvenuto is the login screen's path (email, password, accedi), kept separate from the
     * registrati paths under the same Loginpage group.
     */
    public static final Tag LOGINPAGE_BENVENUTO = new Tag("Loginpage", "benvenuto");
    public static final Tag LOGINPAGE_BENVENUTO_EMAIL = new Tag("Loginpage", "benvenuto_email");
    public static final Tag LOGINPAGE_BENVENUTO_PASSWORD = new Tag("Loginpage", "benvenuto_password");
    /**
     * Password recovery nests three levels deep: passworddimenticata, then _email for the field,
     * then _invia for sending.
     */
    public static final Tag LOGINPAGE_BENVENUTO_PASSWORDDIMENTICATA = new Tag("Loginpage", "benvenuto_passworddimenticata");
    public static final Tag LOGINPAGE_BENVENUTO_PASSWORDDIMENTICATA_EMAIL = new Tag("Loginpage", "benvenuto_passworddimenticata_email");
    public static final Tag LOGINPAGE_BENVENUTO_PASSWORDDIMENTICATA_EMAIL_INVIA = new Tag("Loginpage", "benvenuto_passworddimenticata_email_invia");
    public static final Tag LOGINPAGE_BENVENUTO_ACCEDI = new Tag("Loginpage", "benvenuto_accedi");
    /**
     * accedisecondomomento is a sibling of benvenuto_accedi, not a child of it, because it extends
     * benvenuto directly.
     */
    public static final Tag LOGINPAGE_BENVENUTO_ACCEDISECONDOMOMENTO = new Tag("Loginpage", "benvenuto_accedisecondomomento");
    /**
     * Username recovery mirrors password recovery, but it asks for cf instead of email before the
     * invia step.
     */
    public static final Tag LOGINPAGE_BENVENUTO_USERNAMEDIMENTICATA = new Tag("Loginpage", "benvenuto_usernamedimenticata");
    public static final Tag LOGINPAGE_BENVENUTO_USERNAMEDIMENTICATA_CF = new Tag("Loginpage", "benvenuto_usernamedimenticata_cf");
    public static final Tag LOGINPAGE_BENVENUTO_USERNAMEDIMENTICATA_CF_INVIA = new Tag("Loginpage", "benvenuto_usernamedimenticata_cf_invia");
    
    //MYCAR
    public static final Tag MYCAR = new Tag("MyCar");
    /**
     * In the MyCar group, each feature's own steps extend the feature name, such as
     * trovacarrozzeria_ok and trovacarrozzeria_cerca.
     */
    public static final Tag MYCAR_TROVACARROZZERIA = new Tag("MyCar", "trovacarrozzeria");
    public static final Tag MYCAR_TROVACARROZZERIA_OK = new Tag("MyCar", "trovacarrozzeria_ok");
    public static final Tag MYCAR_TROVACARROZZERIA_CERCA = new Tag("MyCar", "trovacarrozzeria_cerca");
    /**
     * contattaagente here uses the MyCar group; the similarly named step under Assistenza
     * (sinistro_risarcimento_diretto_contattaagente) is a different value in another group.
     */
    public static final Tag MYCAR_CONTATTAAGENTE = new Tag("MyCar", "contattaagente");
    public static final Tag MYCAR_CONTATTAAGENTE_CERCA = new Tag("MyCar", "contattaagente_cerca");
    //FIND MY CAR
    public static final Tag MYCAR_FINDMYCAR = new Tag("MyCar", "findmycar");
    /**
     * Two spellings share this feature: findmycar for the entry and login steps, and find_my_car
     * for the position steps. Anything that groups these values by prefix has to look for both
     * spellings.
     */
    public static final Tag MYCAR_FIND_MY_CAR_IMPOSTA_NUOVA_POSIZIONE = new Tag("MyCar", "find_my_car_imposta_nuova_posizione");
    public static final Tag MYCAR_FIND_MY_CAR_IMPOSTA_NUOVA_POSIZIONE_IMPOSTA = new Tag("MyCar", "find_my_car_imposta_nuova_posizione_imposta");
    /**
     * _chiudi extends _imposta, so closing belongs to the set-position dialog, two levels under
     * imposta_nuova_posizione.
     */
    public static final Tag MYCAR_FIND_MY_CAR_IMPOSTA_NUOVA_POSIZIONE_IMPOSTA_CHIUDI = new Tag("MyCar", "find_my_car_imposta_nuova_posizione_imposta_chiudi");
    public static final Tag MYCAR_FIND_MY_CAR_SELEZIONAPOSIZIONE = new Tag("MyCar","find_my_car_selezionaposizione");
    public static final Tag MYCAR_FIND_MY_CAR_VAI = new Tag("MyCar","find_my_car_vai");
    /**
     * The login prompt for this feature appears as findmycar_effettualogin plus an _ok step;
     * statistiche has a parallel pair further down.
     */
    public static final Tag MYCAR_FINDMYCAR_EFFETTUALOGIN = new Tag("MyCar", "findmycar_effettualogin");
    public static final Tag MYCAR_FINDMYCAR_EFFETTUALOGIN_OK = new Tag("MyCar", "findmycar_effettualogin_ok");
    /**
     * This statistiche entry is declared just above the section header for its children, and each
     * child extends its string with one or more further segments.
     */
    public static final Tag MYCAR_STATISTICHE = new Tag("MyCar", "statistiche");
    //STATISTICHE
    public static final Tag MYCAR_STATISTICHE_NOSTATISTICHEDISPONIBILI = new Tag("MyCar", "statistiche_nostatistichedisponibili");
    public static final Tag MYCAR_STATISTICHE_NOSTATISTICHEDISPONIBILI_OK = new Tag("MyCar", "statistiche_nostatistichedisponibili_ok");
    /**
     * The _ok constant comes before its parent effettualogin here. As elsewhere, field order
     * carries no meaning.
     */
    public static final Tag MYCAR_STATISTICHE_EFFETTUALOGIN_OK = new Tag("MyCar", "statistiche_effettualogin_ok");
    public static final Tag MYCAR_STATISTICHE_EFFETTUALOGIN = new Tag("MyCar", "statistiche_effettualogin");
    public static final Tag MYCAR_STATISTICHE_PUNTEGGIOSTILEGUIDA = new Tag("MyCar", "statistiche_punteggiostileguida");
    public static final Tag MYCAR_STATISTICHE_STATISTICHEDIVIAGGIO = new Tag("MyCar", "statistiche_statistichediviaggio");
    /**
     * settimana, mese and anno are three siblings under statistichediviaggio, one for each
     * selectable period, and _info is the fourth sibling.
     */
    public static final Tag MYCAR_STATISTICHE_STATISTICHEDIVIAGGIO_SETTIMANA = new Tag("MyCar", "statistiche_statistichediviaggio_settimana");
    public static final Tag MYCAR_STATISTICHE_STATISTICHEDIVIAGGIO_MESE = new Tag("MyCar", "statistiche_statistichediviaggio_mese");
    public static final Tag MYCAR_STATISTICHE_STATISTICHEDIVIAGGIO_ANNO = new Tag("MyCar", "statistiche_statistichediviaggio_anno");
    public static final Tag MYCAR_STATISTICHE_STATISTICHEDIVIAGGIO_INFO = new Tag("MyCar", "statistiche_statistichediviaggio_info");
    //FINE STATISTICHE
    public static final Tag MYCAR_ASSISTENZA = new Tag("MyCar", "assistenza");
    public static final Tag MYCAR_PROFILO = new Tag("MyCar", "profilo");
    public static final Tag MYCAR_SCADENZE = new Tag("MyCar", "scadenze");
    /**
     * The field name says AGGIUNGI_SCADENZA, but the string is scadenze_Aggiungi, with a capital A
     * and no second scadenza. Search by the literal, not the field name, when tracing this value.
     */
    public static final Tag MYCAR_SCADENZE_AGGIUNGI_SCADENZA = new Tag("MyCar", "scadenze_Aggiungi");
    /**
     * The suffix here is an uppercase _OK, unlike the lowercase _ok used by other confirm steps.
     */
    public static final Tag MYCAR_SCADENZE_AGGIUNGI_SCADENZA_OK = new Tag("MyCar", "scadenze_Aggiungi_OK");
    
    //ASSISTENZA
    public static final Tag ASSISTENZA = new Tag("Assistenza");
    /**
     * Under Assistenza, five top-level services (espertosulposto, verificaRCA, carroatrezzi,
     * numeriutili, sinistro) each root their own string path; Carburanti entries share the group
     * too.
     */
    public static final Tag ASSISTENZA_ESPERTOSULPOSTO = new Tag("Assistenza", "espertosulposto");
    /**
     * verificaRCA keeps the uppercase RCA inside the string, and every vehicle step below extends
     * it with that exact casing.
     */
    public static final Tag ASSISTENZA_VERIFICARCA = new Tag("Assistenza", "verificaRCA");
    public static final Tag ASSISTENZA_CARROATREZZI = new Tag("Assistenza", "carroatrezzi");
    public static final Tag ASSISTENZA_NUMERIUTILI = new Tag("Assistenza", "numeriutili");
    public static final Tag ASSISTENZA_SINISTRO = new Tag("Assistenza", "sinistro");
    public static final Tag ASSISTENZA_ESPERTOSULPOSTO_CERCA = new Tag("Assistenza", "espertosulposto_cerca");
    public static final Tag ASSISTENZA_ESPERTOSULPOSTO_RICHIEDI = new Tag("Assistenza", "espertosulposto_richiedi");
    /**
     * The Auto, Moto and Motociclo subtrees use the same suffix steps (targa, verifica,
     * veicoloassicurato with _ok, veicoloNONassicurato with _chiama and _chiama_nonora) and differ
     * only in the vehicle segment. For example verificaRCA plus _Moto plus _targa gives
     * verificaRCA_Moto_targa.
     */
    public static final Tag ASSISTENZA_VERIFICARCA_AUTO = new Tag("Assistenza", "verificaRCA_Auto");
    public static final Tag ASSISTENZA_VERIFICARCA_AUTO_TARGA = new Tag("Assistenza", "verificaRCA_Auto_targa");
    public static final Tag ASSISTENZA_VERIFICARCA_AUTO_VERIFICA = new Tag("Assistenza", "verificaRCA_Auto_verifica");
    public static final Tag ASSISTENZA_VERIFICARCA_AUTO_VEICOLOASSICURATO = new Tag("Assistenza", "verificaRCA_Auto_veicoloassicurato");
    public static final Tag ASSISTENZA_VERIFICARCA_AUTO_VEICOLOASSICURATO_OK = new Tag("Assistenza", "verificaRCA_Auto_veicoloassicurato_ok");
    /**
     * NON is uppercase inside this segment, so veicoloNONassicurato and veicoloassicurato differ
     * in more than the inserted word.
     */
    public static final Tag ASSISTENZA_VERIFICARCA_AUTO_VEICOLONONASSICURATO = new Tag("Assistenza", "verificaRCA_Auto_veicoloNONassicurato");
    public static final Tag ASSISTENZA_VERIFICARCA_AUTO_VEICOLONONASSICURATO_CHIAMA = new Tag("Assistenza", "verificaRCA_Auto_veicoloNONassicurato_chiama");
    /**
     * _nonora extends _chiama, so declining the call is recorded as a child of the call prompt
     * rather than as a sibling.
     */
    public static final Tag ASSISTENZA_VERIFICARCA_AUTO_VEICOLONONASSICURATO_CHIAMA_NONORA = new Tag("Assistenza", "verificaRCA_Auto_veicoloNONassicurato_chiama_nonora");
    /**
     * Moto repeats the eight-step Auto pattern above with only the vehicle segment changed.
     */
    public static final Tag ASSISTENZA_VERIFICARCA_MOTO = new Tag("Assistenza", "verificaRCA_Moto");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTO_TARGA = new Tag("Assistenza", "verificaRCA_Moto_targa");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTO_VERIFICA = new Tag("Assistenza", "verificaRCA_Moto_verifica");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTO_VEICOLOASSICURATO = new Tag("Assistenza", "verificaRCA_Moto_veicoloassicurato");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTO_VEICOLOASSICURATO_OK = new Tag("Assistenza", "verificaRCA_Moto_veicoloassicurato_ok");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTO_VEICOLONONASSICURATO = new Tag("Assistenza", "verificaRCA_Moto_veicoloNONassicurato");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTO_VEICOLONONASSICURATO_CHIAMA = new Tag("Assistenza", "verificaRCA_Moto_veicoloNONassicurato_chiama");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTO_VEICOLONONASSICURATO_CHIAMA_NONORA = new Tag("Assistenza", "verificaRCA_Moto_veicoloNONassicurato_chiama_nonora");
    /**
     * Motociclo is a third vehicle segment distinct from Moto, so it yields its own eight
     * constants rather than sharing Moto's.
     */
    public static final Tag ASSISTENZA_VERIFICARCA_MOTOCICLO = new Tag("Assistenza", "verificaRCA_Motociclo");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTOCICLO_TARGA = new Tag("Assistenza", "verificaRCA_Motociclo_targa");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTOCICLO_VERIFICA = new Tag("Assistenza", "verificaRCA_Motociclo_verifica");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTOCICLO_VEICOLOASSICURATO = new Tag("Assistenza", "verificaRCA_Motociclo_veicoloassicurato");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTOCICLO_VEICOLOASSICURATO_OK = new Tag("Assistenza", "verificaRCA_Motociclo_veicoloassicurato_ok");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTOCICLO_VEICOLONONASSICURATO = new Tag("Assistenza", "verificaRCA_Motociclo_veicoloNONassicurato");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTOCICLO_VEICOLONONASSICURATO_CHIAMA = new Tag("Assistenza", "verificaRCA_Motociclo_veicoloNONassicurato_chiama");
    public static final Tag ASSISTENZA_VERIFICARCA_MOTOCICLO_VEICOLONONASSICURATO_CHIAMA_NONORA = new Tag("Assistenza", "verificaRCA_Motociclo_veicoloNONassicurato_chiama_nonora");
    /**
     * Each carroatrezzi option has an annulla and a chiama child. In carroatrezzi_chiama_chiama
     * the first chiama names the option and the second names the confirm button, so the repeated
     * word is intended by the path structure.
     */
    public static final Tag ASSISTENZA_CARROATREZZI_CHIAMA = new Tag("Assistenza", "carroatrezzi_chiama");
    public static final Tag ASSISTENZA_CARROATREZZI_CHIAMA_ANNULLA = new Tag("Assistenza", "carroatrezzi_chiama_annulla");
    public static final Tag ASSISTENZA_CARROATREZZI_CHIAMA_CHIAMA = new Tag("Assistenza", "carroatrezzi_chiama_chiama");
    /**
     * numeroverde is the second carroatrezzi option and follows the same annulla and chiama
     * pattern as chiama.
     */
    public static final Tag ASSISTENZA_CARROATREZZI_NUMEROVERDE = new Tag("Assistenza", "carroatrezzi_numeroverde");
    public static final Tag ASSISTENZA_CARROATREZZI_NUMEROVERDE_ANNULLA = new Tag("Assistenza", "carroatrezzi_numeroverde_annulla");
    public static final Tag ASSISTENZA_CARROATREZZI_NUMEROVERDE_CHIAMA = new Tag("Assistenza", "carroatrezzi_numeroverde_chiama");
    /**
     * Every useful number gets a triple: a base tag, an _annulla tag and a _chiama tag. Seven
     * numbers times three gives the 21 constants in this run.
     */
    public static final Tag ASSISTENZA_NUMERIUTILI_AMBULANZA = new Tag("Assistenza", "numeriutili_ambulanza");
    public static final Tag ASSISTENZA_NUMERIUTILI_AMBULANZA_ANNULLA = new Tag("Assistenza", "numeriutili_ambulanza_annulla");
    public static final Tag ASSISTENZA_NUMERIUTILI_AMBULANZA_CHIAMA = new Tag("Assistenza", "numeriutili_ambulanza_chiama");
    /**
     * Polizia is capitalised inside the string, unlike the other number names in this run, and the
     * casing carries through to its two children.
     */
    public static final Tag ASSISTENZA_NUMERIUTILI_POLIZIA = new Tag("Assistenza", "numeriutili_Polizia");
    public static final Tag ASSISTENZA_NUMERIUTILI_POLIZIA_ANNULLA = new Tag("Assistenza", "numeriutili_Polizia_annulla");
    public static final Tag ASSISTENZA_NUMERIUTILI_POLIZIA_CHIAMA = new Tag("Assistenza", "numeriutili_Polizia_chiama");
    public static final Tag ASSISTENZA_NUMERIUTILI_VIGILIDELFUOCO = new Tag("Assistenza", "numeriutili_vigilidelfuoco");
    public static final Tag ASSISTENZA_NUMERIUTILI_VIGILIDELFUOCO_ANNULLA = new Tag("Assistenza", "numeriutili_vigilidelfuoco_annulla");
    public static final Tag ASSISTENZA_NUMERIUTILI_VIGILIDELFUOCO_CHIAMA = new Tag("Assistenza", "numeriutili_vigilidelfuoco_chiama");
    public static final Tag ASSISTENZA_NUMERIUTILI_CARABINIERI = new Tag("Assistenza", "numeriutili_carabinieri");
    public static final Tag ASSISTENZA_NUMERIUTILI_CARABINIERI_ANNULLA = new Tag("Assistenza", "numeriutili_carabinieri_annulla");
    public static final Tag ASSISTENZA_NUMERIUTILI_CARABINIERI_CHIAMA = new Tag("Assistenza", "numeriutili_carabinieri_chiama");
    public static final Tag ASSISTENZA_NUMERIUTILI_AUTOSTRADE = new Tag("Assistenza", "numeriutili_autostrade");
    public static final Tag ASSISTENZA_NUMERIUTILI_AUTOSTRADE_ANNULLA = new Tag("Assistenza", "numeriutili_autostrade_annulla");
    public static final Tag ASSISTENZA_NUMERIUTILI_AUTOSTRADE_CHIAMA = new Tag("Assistenza", "numeriutili_autostrade_chiama");
    /**
     * CCISS stays uppercase in the string, matching the field name.
     */
    public static final Tag ASSISTENZA_NUMERIUTILI_CCISS = new Tag("Assistenza", "numeriutili_CCISS");
    public static final Tag ASSISTENZA_NUMERIUTILI_CCISS_ANNULLA = new Tag("Assistenza", "numeriutili_CCISS_annulla");
    public static final Tag ASSISTENZA_NUMERIUTILI_CCISS_CHIAMA = new Tag("Assistenza", "numeriutili_CCISS_chiama");
    public static final Tag ASSISTENZA_NUMERIUTILI_INFOTRAFFICO = new Tag("Assistenza", "numeriutili_infotraffico");
    public static final Tag ASSISTENZA_NUMERIUTILI_INFOTRAFFICO_ANNULLA = new Tag("Assistenza", "numeriutili_infotraffico_annulla");
    public static final Tag ASSISTENZA_NUMERIUTILI_INFOTRAFFICO_CHIAMA = new Tag("Assistenza", "numeriutili_infotraffico_chiama");
    /**
     * sinistro splits into risarcimento_diretto, which has a contattaagente child, and
     * proceduraordinaria, which has none.
     */
    public static final Tag ASSISTENZA_SINISTRO_RISARCIMENTO_DIRETTO = new Tag("Assistenza", "sinistro_risarcimento_diretto");
    public static final Tag ASSISTENZA_SINISTRO_RISARCIMENTO_DIRETTO_CONTATTAAGENTE = new Tag("Assistenza", "sinistro_risarcimento_diretto_contattaagente");
    public static final Tag ASSISTENZA_SINISTRO_PROCEDURAORDINARIA = new Tag("Assistenza", "sinistro_proceduraordinaria");

    //CARBURANTI
    public static final Tag ASSISTENZA_CARBURANTI = new Tag("Assistenza", "Carburanti");
    /**
     * The Carburanti constants sit under their own header but pass Assistenza as the group string,
     * so they belong to the Assistenza group. Their second strings all start with a capitalised
     * Carburanti.
     */
    public static final Tag ASSISTENZA_CARBURANTI_IMPOSTAZIONI = new Tag("Assistenza", "Carburanti_Impostazioni");
    /**
     * The field name says SELEZIONA_TIPO, but the string is just Carburanti_tipo.
     */
    public static final Tag ASSISTENZA_CARBURANTI_SELEZIONA_TIPO = new Tag("Assistenza", "Carburanti_tipo");
    /**
     * Autostrade and Altrestrade each have a si and a no constant, giving four separate values for
     * two yes/no choices.
     */
    public static final Tag ASSISTENZA_CARBURANTI_AUTOSTRADE_SI = new Tag("Assistenza", "Carburanti_Autostrade_si");
    public static final Tag ASSISTENZA_CARBURANTI_AUTOSTRADE_NO = new Tag("Assistenza", "Carburanti_Autostrade_no");
    public static final Tag ASSISTENZA_CARBURANTI_ALTRESTRADE_SI = new Tag("Assistenza", "Carburanti_Altrestrade_si");
    public static final Tag ASSISTENZA_CARBURANTI_ALTRESTRADE_NO = new Tag("Assistenza", "Carburanti_Altrestrade_no");
    public static final Tag ASSISTENZA_CARBURANTI_DISTANZA = new Tag("Assistenza", "Carburanti_distanza");
    public static final Tag ASSISTENZA_CARBURANTI_PREZZO = new Tag("Assistenza", "Carburanti_prezzo");
    /**
     * _percorso extends prezzo and distanza, so each way of ordering results has its own route
     * variant.
     */
    public static final Tag ASSISTENZA_CARBURANTI_PREZZO_PERCORSO = new Tag("Assistenza", "Carburanti_prezzo_percorso");
    public static final Tag ASSISTENZA_CARBURANTI_DISTANZA_PERCORSO = new Tag("Assistenza", "Carburanti_distanza_percorso");


    //PROFILO
        public static final Tag PROFILO = new Tag("profilo");
            /**
             * Indentation in this block only hints at nesting and is ignored by Java; the string
             * prefix is what shows a step's parent. The field name has an extra underscore
             * (MODIFICA_PROFILO), while the string is modificaprofilo.
             */
            public static final Tag PROFILO_MODIFICA_PROFILO = new Tag("profilo", "modificaprofilo");
                /**
                 * The profile photo steps scatta, annulla and carica reuse the same three suffixes
                 * as the car photo steps further down.
                 */
                public static final Tag PROFILO_MODIFICAPROFILO_FOTOPROFILO = new Tag("profilo", "modificaprofilo_fotoprofilo");
                public static final Tag PROFILO_MODIFICAPROFILO_FOTOPROFILO_SCATTA = new Tag("profilo", "modificaprofilo_fotoprofilo_scatta");
                public static final Tag PROFILO_MODIFICAPROFILO_FOTOPROFILO_ANNULLA = new Tag("profilo", "modificaprofilo_fotoprofilo_annulla");
                public static final Tag PROFILO_MODIFICAPROFILO_FOTOPROFILO_CARICA = new Tag("profilo", "modificaprofilo_fotoprofilo_carica");
                /**
                 * salva extends modificaprofilo, so saving belongs to the edit screen alongside
                 * the photo steps.
                 */
                public static final Tag PROFILO_MODIFICA_PROFILO_SALVA = new Tag("profilo", "modificaprofilo_salva");
            public static final Tag PROFILO_AGGIUNGIAUTO = new Tag("profilo", "aggiungiauto");
            public static final Tag PROFILO_CODICECONDIVISIONE = new Tag("profilo", "codicecondivisione");
                /**
                 * Although indented under codicecondivisione, this string is plain aggiorna with
                 * no parent prefix, so it stands directly under the profilo group.
                 */
                public static final Tag PROFILO_AGGIORNA = new Tag("profilo", "aggiorna");
            public static final Tag PROFILO_IMPOSTAZIONI = new Tag("profilo", "impostazioni");
            public static final Tag PROFILO_LISTAAUTO = new Tag("profilo", "listaauto");
                /**
                 * listaauto has two lists, lemieauto and condivise, plus an aggiungi step. Only
                 * lemieauto has deeper children.
                 */
                public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO = new Tag("profilo", "listaauto_lemieauto");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_FOTOAUTO = new Tag("profilo", "listaauto_lemieauto_fotoauto");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_FOTOAUTO_SCATTA = new Tag("profilo", "listaauto_lemieauto_fotoauto_scatta");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_FOTOAUTO_ANNULLA = new Tag("profilo", "listaauto_lemieauto_fotoauto_annulla");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_FOTOAUTO_CARICA = new Tag("profilo", "listaauto_lemieauto_fotoauto_carica");
                    /**
                     * condiviservizio branches into ops, esperto and findmycar, and each branch
                     * has one confirming child (ok or condividi).
                     */
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO = new Tag("profilo", "listaauto_lemieauto_condiviservizio");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_ELIMINA = new Tag("profilo", "listaauto_lemieauto_elimina");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_OPS = new Tag("profilo", "listaauto_lemieauto_condiviservizio_ops");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_OPS_OK = new Tag("profilo", "listaauto_lemieauto_condiviservizio_ops_ok");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_ESPERTO = new Tag("profilo", "listaauto_lemieauto_condiviservizio_esperto");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_ESPERTO_CONDIVIDI = new Tag("profilo", "listaauto_lemieauto_condiviservizio_esperto_condividi");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_FINDMYCAR = new Tag("profilo", "listaauto_lemieauto_condiviservizio_findmycar");
                    public static final Tag PROFILO_LISTAAUTO_LEMIEAUTO_CONDIVISERVIZIO_FINDMYCAR_CONDIVIDI = new Tag("profilo", "listaauto_lemieauto_condiviservizio_findmycar_condividi");
                public static final Tag PROFILO_LISTAAUTO_CONDIVISE = new Tag("profilo", "listaauto_condivise");
                public static final Tag PROFILO_LISTAAUTO_AGGIUNGI = new Tag("profilo", "listaauto_aggiungi");
        /**
         * These lines are outdented, but their strings still extend codicecondivisione. The _ok
         * child is declared before its cosa parent, which again has no effect.
         */
        public static final Tag PROFILO_CODICECONDIVISIONE_COSA_OK = new Tag("profilo", "codicecondivisione_cosa_ok");
        public static final Tag PROFILO_CODICECONDIVISIONE_COSA = new Tag("profilo", "codicecondivisione_cosa");
        public static final Tag PROFILO_CODICECONDIVISIONE_AVANTI = new Tag("profilo", "codicecondivisione_avanti");
        /**
         * The add-car flow goes aggiungiauto, then _targa, then _avanti, then _ok, each adding one
         * segment.
         */
        public static final Tag PROFILO_AGGIUNGIAUTO_TARGA = new Tag("profilo", "aggiungiauto_targa");
        public static final Tag PROFILO_AGGIUNGIAUTO_TARGA_AVANTI = new Tag("profilo", "aggiungiauto_targa_avanti");
        public static final Tag PROFILO_AGGIUNGIAUTO_TARGA_AVANTI_OK = new Tag("profilo", "aggiungiauto_targa_avanti_ok");
        /**
         * impostazioni has five leaf or branch entries here (privacy, termini, vota, consiglia,
         * assistenza) plus logout below.
         */
        public static final Tag PROFILO_IMPOSTAZIONI_PRIVACY = new Tag("profilo", "impostazioni_privacy");
        public static final Tag PROFILO_IMPOSTAZIONI_TERMINI = new Tag("profilo", "impostazioni_termini");
        public static final Tag PROFILO_IMPOSTAZIONI_VOTA = new Tag("profilo", "impostazioni_vota");
        public static final Tag PROFILO_IMPOSTAZIONI_CONSIGLIA = new Tag("profilo", "impostazioni_consiglia");
        public static final Tag PROFILO_IMPOSTAZIONI_ASSISTENZA = new Tag("profilo", "impostazioni_assistenza");
            /**
             * impostazioni_assistenza nests a privacy step and a send chain: invia, then
             * presaincarico, then ok.
             */
            public static final Tag PROFILO_IMPOSTAZIONI_ASSISTENZA_PRIVACY = new Tag("profilo", "impostazioni_assistenza_privacy");
            public static final Tag PROFILO_IMPOSTAZIONI_ASSISTENZA_INVIA = new Tag("profilo", "impostazioni_assistenza_invia");
            /**
             * The modifier order final static is equivalent to static final, so this field behaves
             * exactly like the rest.
             */
            public final static Tag PROFILO_IMPOSTAZIONI_ASSISTENZA_INVIA_PRESAINCARICO = new Tag("profilo", "impostazioni_assistenza_invia_presaincarico");
            public static final Tag PROFILO_IMPOSTAZIONI_ASSISTENZA_INVIA_PRESAINCARICO_OK = new Tag("profilo", "impostazioni_assistenza_invia_presaincarico_ok");
        /**
         * logout has conferma and annulla children, one for each dialog choice.
         */
        public static final Tag PROFILO_IMPOSTAZIONI_LOGOUT = new Tag("profilo", "impostazioni_logout");
            public static final Tag PROFILO_IMPOSTAZIONI_LOGOUT_CONFERMA = new Tag("profilo", "impostazioni_logout_conferma");
            public static final Tag PROFILO_IMPOSTAZIONI_LOGOUT_ANNULLA = new Tag("profilo", "impostazioni_logout_annulla");

    /**
     * These Loginpage constants are declared after the profilo block but continue the
     * registrati_si branch with email, password and avantistep3. avantistep3 extends the si branch
     * directly, not privato or azienda.
     */
    public static final Tag LOGINPAGE_REGISTRATI_SI_EMAIL = new Tag("Loginpage", "registrati_si_email");
    public static final Tag LOGINPAGE_REGISTRATI_SI_INSERISCIPASSWORD = new Tag("Loginpage", "registrati_si_inseriscipassword");
    public static final Tag LOGINPAGE_REGISTRATI_SI_RIPETIPASSWORD = new Tag("Loginpage", "registrati_si_ripetipassword");
    public static final Tag LOGINPAGE_REGISTRATI_SI_AVANTISTEP3 = new Tag("Loginpage", "registrati_si_avantistep3");
    /**
     * As in the no branches, the si completion screen has a base tag and an _ok child.
     */
    public static final Tag LOGINPAGE_REGISTRATI_SI_REGISTRAZIONECONCLUSA = new Tag("Loginpage", "registrati_si_registrazioneconclusa");
    public static final Tag LOGINPAGE_REGISTRATI_SI_REGISTRAZIONECONCLUSA_OK = new Tag("Loginpage", "registrati_si_registrazioneconclusa_ok");
    /**
     * privato_numeropolizza adds a policy-number field to the privato branch, parallel to
     * azienda_numeropolizza above.
     */
    public static final Tag LOGINPAGE_REGISTRATI_SI_PRIVATO_NUMEROPOLIZZA = new Tag("Loginpage", "registrati_si_privato_numeropolizza");

    /**
     * The feedback tags extend espertosulposto, so they join that service's path even though they
     * are declared apart from it. feedback and feedback_inviato each have an _ok child.
     */
    public static final Tag ASSISTENZA_ESPERTOSULPOSTO_FEEDBACK = new Tag("Assistenza", "espertosulposto_feedback");
    public static final Tag ASSISTENZA_ESPERTOSULPOSTO_FEEDBACK_OK =  new Tag("Assistenza", "espertosulposto_feedback_ok");
    public static final Tag ASSISTENZA_ESPERTOSULPOSTO_FEEDBACK_INVIATO =  new Tag("Assistenza", "espertosulposto_feedback_inviato");
    public static final Tag ASSISTENZA_ESPERTOSULPOSTO_FEEDBACK_INVIATO_OK =  new Tag("Assistenza", "espertosulposto_feedback_inviato_ok");

    //NOTIFICHE
    public static final Tag NOTIFICHE = new Tag("Notifiche");
    /**
     * Notifiche uses camelCase second strings (itemSimple, itemOpenBrowser, itemFeedbackESP)
     * rather than the lowercase underscore paths used elsewhere, and each item stands alone
     * without child steps.
     */
    public static final Tag NOTIFICHE_ITEM_SIMPLE = new Tag("Notifiche", "itemSimple");
    public static final Tag NOTIFICHE_ITEM_OPEN_BROWSER = new Tag("Notifiche", "itemOpenBrowser");
    public static final Tag NOTIFICHE_ITEM_FEEDBACK_ESP = new Tag("Notifiche", "itemFeedbackESP");
}
