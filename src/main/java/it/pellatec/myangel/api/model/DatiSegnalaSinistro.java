/*
 * Carries the claim flow's entries between screens through Android's Parcel mechanism. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and both photo maps
 * go through the same helper pair, so a field that is added, removed or moved must change on both
 * sides together. Photos sit in insertion-ordered maps keyed by id; the maps are final, so they
 * change only through the add and remove methods or through the live maps the getters return.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the user has entered so far in the claim flow, passed from screen to screen. Photos are
 * kept by the id the server gave them, in the order they were added.
 */
public class DatiSegnalaSinistro implements Parcelable {

    public static final String BITMAP_FOTO = "bitmapFoto";
    public static final String FOTO_MODULO_CAI = "fotoModuloCai";
    public static final String SHOW_FOTO = "showFoto";
    public static final String VEICOLO_COINVOLTI = "veicoliCoinvolti";

    public static final Creator<DatiSegnalaSinistro> CREATOR = new Creator<DatiSegnalaSinistro>() {
        @Override
        public DatiSegnalaSinistro createFromParcel(Parcel in) {
            return new DatiSegnalaSinistro(in);
        }

        @Override
        public DatiSegnalaSinistro[] newArray(int size) {
            return new DatiSegnalaSinistro[size];
        }
    };

    private long idSession;
    private String targaPersonaleCoinvolta;
    private String data;
    private String ora;
    private int numeroVeicoloConvoltiOltreAlTuo;
    private FormSinistro.Responsabilita dichiarazioneResponsabilita;
    private List<String> targheAutoConinvolte;
    private boolean carrozzeriaConvenzionata;
    /**
     * LinkedHashMap keeps the order in which photos were added, and because readFoto puts entries
     * back in the order writeFoto emitted them, that order survives a round trip through a Parcel.
     */
    private final Map<Long, byte[]> fotoIncidente = new LinkedHashMap<>();
    private final Map<Long, byte[]> fotoModuloCai = new LinkedHashMap<>();

    public DatiSegnalaSinistro() {
    }

    /**
     * Each read must match the type and position of the matching write in writeToParcel; one read
     * out of place shifts every later field.
     */
    protected DatiSegnalaSinistro(Parcel in) {
        idSession = in.readLong();
        targaPersonaleCoinvolta = in.readString();
        data = in.readString();
        ora = in.readString();
        numeroVeicoloConvoltiOltreAlTuo = in.readInt();
        String responsabilita = in.readString();
        // The enum travels as its constant name and null as a null string; valueOf needs the exact
        // name written, so the constant names of FormSinistro.Responsabilita must match on both
        // sides.
        dichiarazioneResponsabilita = responsabilita == null ? null : FormSinistro.Responsabilita.valueOf(responsabilita);
        targheAutoConinvolte = in.createStringArrayList();
        // The flag is one byte, 1 for true and 0 for false; any nonzero byte reads as true.
        carrozzeriaConvenzionata = in.readByte() != 0;
        readFoto(in, fotoIncidente);
        readFoto(in, fotoModuloCai);
    }

    /**
     * Reads a count and then that many id/bytes pairs, e.g. two photos are an int 2 followed by
     * two long-and-array pairs, which is the layout writeFoto produces.
     */
    private static void readFoto(Parcel in, Map<Long, byte[]> foto) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            foto.put(in.readLong(), in.createByteArray());
        }
    }

    private static void writeFoto(Parcel dest, Map<Long, byte[]> foto) {
        dest.writeInt(foto.size());
        for (Map.Entry<Long, byte[]> entry : foto.entrySet()) {
            dest.writeLong(entry.getKey());
            dest.writeByteArray(entry.getValue());
        }
    }

    public long getIdSession() {
        return idSession;
    }

    public void setIdSession(long idSession) {
        this.idSession = idSession;
    }

    public String getTargaPersonaleCoinvolta() {
        return targaPersonaleCoinvolta;
    }

    public void setTargaPersonaleCoinvolta(String targaPersonaleCoinvolta) {
        this.targaPersonaleCoinvolta = targaPersonaleCoinvolta;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOra() {
        return ora;
    }

    public void setOra(String ora) {
        this.ora = ora;
    }

    public void setNumeroVeicoloConvoltiOltreAlTuo(int numeroVeicoloConvoltiOltreAlTuo) {
        this.numeroVeicoloConvoltiOltreAlTuo = numeroVeicoloConvoltiOltreAlTuo;
    }

    public FormSinistro.Responsabilita getDichiarazioneResponsabilita() {
        return dichiarazioneResponsabilita;
    }

    public void setDichiarazioneResponsabilita(FormSinistro.Responsabilita dichiarazioneResponsabilita) {
        this.dichiarazioneResponsabilita = dichiarazioneResponsabilita;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<String> getTargheAutoConinvolte() {
        return targheAutoConinvolte;
    }

    public void setTargheAutoConinvolte(List<String> targheAutoConinvolte) {
        this.targheAutoConinvolte = targheAutoConinvolte;
    }

    public void setCarrozzeriaConvenzionata(boolean carrozzeriaConvenzionata) {
        this.carrozzeriaConvenzionata = carrozzeriaConvenzionata;
    }

    /**
     * Both photo getters return the live map, not a copy, so edits made through it are seen by
     * writeToParcel.
     */
    public Map<Long, byte[]> getFotoIncidente() {
        return fotoIncidente;
    }

    public Map<Long, byte[]> getFotoModuloCai() {
        return fotoModuloCai;
    }

    /**
     * An id already present gets its bytes replaced but keeps its original position, because
     * re-inserting a key does not change LinkedHashMap insertion order.
     */
    public void addFotoIncidente(long id, byte[] foto) {
        fotoIncidente.put(id, foto);
    }

    public void addFotoModuloCai(long id, byte[] foto) {
        fotoModuloCai.put(id, foto);
    }

    public void removeFotoIncidente(Long id) {
        fotoIncidente.remove(id);
    }

    public void removeFotoModuloCai(Long id) {
        fotoModuloCai.remove(id);
    }

    /**
     * The id of the photo (the same array) in the map, or null.
     */
    public Long getKeysFromValue(Map<Long, byte[]> foto, byte[] value) {
        for (Map.Entry<Long, byte[]> entry : foto.entrySet()) {
            // Arrays are compared by reference, so only the very array stored in the map matches;
            // a copy with equal bytes gives null.
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idSession);
        dest.writeString(targaPersonaleCoinvolta);
        dest.writeString(data);
        dest.writeString(ora);
        dest.writeInt(numeroVeicoloConvoltiOltreAlTuo);
        dest.writeString(dichiarazioneResponsabilita == null ? null : dichiarazioneResponsabilita.name());
        dest.writeStringList(targheAutoConinvolte);
        dest.writeByte((byte) (carrozzeriaConvenzionata ? 1 : 0));
        writeFoto(dest, fotoIncidente);
        writeFoto(dest, fotoModuloCai);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
