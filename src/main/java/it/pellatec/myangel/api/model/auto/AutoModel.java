/*
 * Represents one vehicle: its plate, make, model, owner, vehicle type, position and the services
 * enabled for it. It travels between Android components as a Parcelable, and Gson maps its JSON
 * names onto the fields. Whether a service is on comes from the first follower when the car is
 * shared with this user, or otherwise from the car's own serviceEnabled holder, and getIdProvider
 * picks the provider id through the same choice. Identity rests on the plate alone, which drives
 * lookups and removals done by callers. It also supplies the title, subtitle and icon text for a
 * bottom-sheet item.
 */
package it.pellatec.myangel.api.model.auto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import it.pellatec.myangel.api.model.CommonService;
import it.pellatec.myangel.api.model.Follower;
import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.SharableProduct;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;
import it.pellatec.myangel.utilities.java.TextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AutoModel extends SharableProduct implements BottomSheetItemWithSubtitleAndIconName, Parcelable {
    @SerializedName("service_enabled")
    private ServiceProdottoAuto serviceEnabled;

    @SerializedName("plate")
    private String targa;

    private String marca;

    private String modello;

    @SerializedName("owner")
    private String proprietario;

    @SerializedName("tipologiaVeicolo")
    private VehicleType vehicleType;

    /**
     * Both coordinates start at -900.0, outside the range of any real latitude or longitude, until
     * they are set or read from a parcel.
     */
    private double latitude = -900.0;
    private double longitude = -900.0;
    private String address;

    public AutoModel() {
    }

    /**
     * Reads the parent's fields first, then these fields in exactly the order writeToParcel writes
     * them. Reordering one side without the other shifts every later value.
     */
    private AutoModel(Parcel in) {
        super(in);

        serviceEnabled = in.readParcelable(ServiceProdottoAuto.class.getClassLoader());
        targa = in.readString();
        marca = in.readString();
        modello = in.readString();
        proprietario = in.readString();
        vehicleType = in.readParcelable(VehicleType.class.getClassLoader());
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so that SharableProduct's constructor can read them back before
        // this class's fields.
        super.writeToParcel(dest, flags);

        dest.writeParcelable(serviceEnabled, flags);
        dest.writeString(targa);
        dest.writeString(marca);
        dest.writeString(modello);
        dest.writeString(proprietario);
        dest.writeParcelable(vehicleType, flags);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
    }

    public static final Creator<AutoModel> CREATOR = new Creator<AutoModel>() {
        @Override
        public AutoModel createFromParcel(Parcel in) {
            return new AutoModel(in);
        }

        @Override
        public AutoModel[] newArray(int size) {
            return new AutoModel[size];
        }
    };

    public String getProprietario() {
        return proprietario;
    }

    public void setProprietario(String proprietario) {
        this.proprietario = proprietario;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getTarga() {
        return targa;
    }

    /**
     * Appends " - " and the owner only when an owner is present. Plate P with owner O gives "P -
     * O"; with no owner, the plate alone is returned.
     */
    public String getTargaProprietario() {
        String targa = getTarga();
        String proprietario = getProprietario();

        if (!TextUtils.isEmptyNull(proprietario)) {
            targa = targa + " - " + proprietario;
        }

        return targa;
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }

    /**
     * The first follower's flag wins when there is one. When getFirstFollowerThrow throws
     * EmptyDataAction, the car's own serviceEnabled decides, and a missing holder means false.
     */
    public boolean hasFindMyCar() {
        try {
            return getFirstFollowerThrow().hasFindMyCar();
        } catch (EmptyDataAction e) {
            return serviceEnabled != null && serviceEnabled.hasFindMyCar();
        }
    }

    /**
     * Statistics and driving style read only the car's own holder, never a follower's.
     */
    public boolean hasStatistics() {
        return serviceEnabled != null && serviceEnabled.hasStatistics();
    }

    public boolean hasStileDiGuida() {
        return serviceEnabled != null && serviceEnabled.hasStileDiGuida();
    }

    public boolean hasEspertoSulPosto() {
        try {
            return getFirstFollowerThrow().hasEspertoSulPosto();
        } catch (EmptyDataAction e) {
            return serviceEnabled != null && serviceEnabled.hasEspertoSulPosto();
        }
    }

    public void setServiceEnabled(ServiceProdottoAuto serviceEnabled) {
        this.serviceEnabled = serviceEnabled;
    }

    /**
     * True when at least one follower is attached, which is how this class recognises a car shared
     * with the user.
     */
    public boolean isCondivisaConMe() {
        return !getListaFollowers().isEmpty();
    }

    public ServiceProdottoAuto getServiceEnabled() {
        return serviceEnabled;
    }

    /**
     * Requires serviceEnabled to be set. Collects the present services in a fixed order: find my
     * car, statistics, driving style, then on-site expert. Absent services are skipped, so the
     * list can be empty.
     */
    public List<CommonService> getServiceEnabledList() {
        List<CommonService> serviceProdottoAutoList = new ArrayList();
        if (getServiceEnabled().getFindMyCar() != null) {
            serviceProdottoAutoList.add(getServiceEnabled().getFindMyCar());
        }

        if (getServiceEnabled().getStatistics() != null) {
            serviceProdottoAutoList.add(getServiceEnabled().getStatistics());
        }

        if (getServiceEnabled().getStileDiGuida() != null) {
            serviceProdottoAutoList.add(getServiceEnabled().getStileDiGuida());
        }

        if (getServiceEnabled().getEspertoSulPosto() != null) {
            serviceProdottoAutoList.add(getServiceEnabled().getEspertoSulPosto());
        }

        return serviceProdottoAutoList;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getModello() {
        return modello;
    }

    public void setModello(String modello) {
        this.modello = modello;
    }

    public AutoModel(String targa, String marca, String modello) {
        this.targa = targa;
        this.marca = marca;
        this.modello = modello;
    }

    public AutoModel(String targa, String marca, String modello, ServiceProdottoAuto service) {
        this.targa = targa;
        this.marca = marca;
        this.modello = modello;
        this.serviceEnabled = service;
    }

    /**
     * Equality and hash use only the plate. Two cars with the same plate but different data are
     * equal, and so are two cars with null plates; List.contains and remove in callers depend on
     * this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AutoModel autoModel = (AutoModel) o;
        return targa != null ? targa.equals(autoModel.targa) : autoModel.targa == null;
    }

    @Override
    public int hashCode() {
        return targa != null ? targa.hashCode() : 0;
    }

    @Override
    public String getTitle() {
        return targa;
    }

    @Override
    public String getSubTitle() {
        return getInfoAuto();
    }

    /**
     * @return ritorna la concatenazione di marca e modello
     */
    public String getInfoAuto() {
        // Make M with model X gives "M X". With no make the result is just X, or "" when the model
        // is missing too. Make M with no model gives "M " with a trailing space.
        StringBuilder stringBuilder = new StringBuilder();

        if (TextUtils.isEmptyNull(getMarca())) {
            stringBuilder.append(TextUtils.isEmptyNull(getModello()) ? "" : getModello());
        } else {
            stringBuilder.append(getMarca());
            stringBuilder.append(" ");
            stringBuilder.append(TextUtils.isEmptyNull(getModello()) ? "" : getModello());
        }
        return stringBuilder.toString();
    }

    /**
     * The on/off flag is fixed at false, and the setter below ignores its argument.
     */
    @Override
    public boolean getFlagOnOff() {
        return false;
    }

    @Override
    public void setFlagOnOff(boolean flagOnOff) {

    }

    @Override
    public String getItemId() {
        return null;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The icon name is the plate, the same text as the title.
     */
    @Override
    public String getIconName() {
        return targa;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AutoModel{" +
                "targa='" + targa + '\'' +
                "} " + super.toString();
    }


    /**
     * Returns null for every value passed to it, whatever its type.
     */
    public static class NoSerializerItem implements JsonSerializer {

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return null;
        }
    }

    /**
     * For a car shared with the user, the first follower's service holder supplies the provider
     * ids; otherwise the car's own holder does.
     */
    public String getIdProvider(Service.ServiceType serviceType) {
        if (isCondivisaConMe()) {
            return getIdProvider(((Follower) getListaFollowers().get(0)).getServiceEnabled(), serviceType);
        } else {
            return getIdProvider(getServiceEnabled(), serviceType);
        }
    }

    /**
     * Returns "" when the holder is null, when the service is not on, or for a type without a
     * case; serviceType must be non-null for the switch. Find my car and on-site expert are gated
     * by this car's follower-aware checks, while statistics and driving style are gated by the
     * passed holder itself.
     */
    private String getIdProvider(ServiceProdottoAuto serviceProdottoAuto, Service.ServiceType serviceType) {
        String idProvider = "";

        if (serviceProdottoAuto != null) {
            switch (serviceType) {
                case FIND_MY_CAR:
                    if (hasFindMyCar()) {
                        idProvider = serviceProdottoAuto.getFindMyCar().getIdProvider();
                    }
                    break;
                case ESPERTO_SUL_POSTO:
                    if (hasEspertoSulPosto()) {
                        idProvider = serviceProdottoAuto.getEspertoSulPosto().getIdProvider();
                    }
                    break;
                case STATISTICHE:
                    if (serviceProdottoAuto.hasStatistics()) {
                        idProvider = serviceProdottoAuto.getStatistics().getIdProvider();
                    }
                    break;
                case STILE_DI_GUIDA:
                    if (serviceProdottoAuto.hasStileDiGuida()) {
                        idProvider = serviceProdottoAuto.getStileDiGuida().getIdProvider();
                    }
                    break;
            }
        }

        return idProvider;
    }
}
