/*
 * Holds one user's profile, agencies and three product holders: own products, products shared by
 * the user, and products shared with the user. It answers questions about them for the rest of the
 * app. Login state is simply whether an Anagrafica is set, and the role checks read its type.
 * Service checks and the car-listing methods walk the own car list from Prodotti and the
 * shared-with-me car list, filtering each AutoModel by its service flags, and own cars always come
 * first. The two shared holders are created empty on first read, so their getters never return
 * null, while Prodotti stays null until set.
 */
package it.pellatec.myangel.api.model;

import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.java.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Utente implements Serializable {
    private long tableId;

    private long id;

    private Anagrafica anagrafica;

    private List<Agenzia> agenzie;

    private Prodotti prodotti;
    private ProdottiCondivisiDaMe prodottiCondivisiDaMe;
    private ProdottiCondivisiConMe prodottiCondivisiConMe;

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }


    /**
     * Being logged in means only that an Anagrafica is set. The type-based checks below all gate
     * on this, so they return false instead of dereferencing null.
     */
    public boolean isLoggedIn() {
        return getAnagrafica() != null;
    }

    public boolean isProspect() {
        return isLoggedIn() && getAnagrafica().getType() == Anagrafica.Type.PROSPECT;
    }

    public boolean isCliente() {
        return isLoggedIn() && getAnagrafica().getType() == Anagrafica.Type.CLIENTE;
    }

    public boolean isAzienda() {
        return isLoggedIn() && getAnagrafica().getType() == Anagrafica.Type.AZIENDA;
    }

    public boolean isClienteAzienda() {
        return isLoggedIn()
                && (getAnagrafica().getType() == Anagrafica.Type.CLIENTE
                || getAnagrafica().getType() == Anagrafica.Type.AZIENDA);
    }

    public boolean hasProdotti() {
        return isLoggedIn() && getProdotti() != null;
    }

    /**
     * Needs both products and a non-empty own car list; shared cars do not count here.
     */
    public boolean hasAutoBox() {
        return hasProdotti() && CollectionUtils.isNotEmpty(getProdotti().getAutoModels());
    }

    /**
     * Looks only at own cars and, when products are set, needs getProdotti().getAutoModels() to be
     * a list. A car counts only if it has its own serviceEnabled holder and hasEspertoSulPosto is
     * true, and that second check may be decided by a follower's flags.
     */
    public boolean espertoSulPostoAvailable() {

        if (getProdotti() != null) {
            for (AutoModel auto : getProdotti().getAutoModels()) {

                if (auto.getServiceEnabled() != null && auto.hasEspertoSulPosto()) {
                    return true;
                }

            }
        }

        return false;

    }

    /**
     * Checks only cars shared with the user. The no-argument call reaches the varargs overload
     * with an empty type array, which takes the branch that copies every shared car.
     */
    public boolean hasEspertoShared() {
        boolean hasEspertoSharedCondiviso = false;
        for (AutoModel autoModel : getAutoListCondivisiConMe()) {
            if (autoModel.hasEspertoSulPosto()) {
                hasEspertoSharedCondiviso = true;
                break;
            }
        }

        return hasEspertoSharedCondiviso;
    }

    /**
     * Own cars only. getAutoList yields an empty list when there are no products, so this returns
     * false instead of failing.
     */
    public boolean hasEspertoSulPosto() {
        for (AutoModel autoModel : getAutoList()) {
            if (autoModel.hasEspertoSulPosto()) {
                return true;
            }
        }

        return false;
    }

    public boolean hasAgenzia() {
        return isLoggedIn() && CollectionUtils.isNotEmpty(getAgenzie());
    }

    /**
     * Requires a non-null Anagrafica, since it does not check login first.
     */
    public boolean hasVerifiedPhones() {
        return getAnagrafica().isValidatedPhone();
    }

    public Anagrafica getAnagrafica() {
        return anagrafica;
    }

    public void setAnagrafica(Anagrafica anagrafica) {
        this.anagrafica = anagrafica;
    }

    public List<Agenzia> getAgenzie() {
        return agenzie;
    }

    public void setAgenzie(List<Agenzia> agenzie) {
        this.agenzie = agenzie;
    }

    public Prodotti getProdotti() {
        return prodotti;
    }

    public void setProdotti(Prodotti prodotti) {
        this.prodotti = prodotti;
    }

    /**
     * Created on demand and kept, so repeated calls return the same holder and anything added to
     * it persists.
     */
    public ProdottiCondivisiConMe getProdottiCondivisiConMe() {
        if (prodottiCondivisiConMe == null) {
            prodottiCondivisiConMe = new ProdottiCondivisiConMe();
        }
        return prodottiCondivisiConMe;
    }

    public void setProdottiCondivisiConMe(ProdottiCondivisiConMe prodottiCondivisiConMe) {
        this.prodottiCondivisiConMe = prodottiCondivisiConMe;
    }

    public ProdottiCondivisiDaMe getProdottiCondivisiDaMe() {
        if (prodottiCondivisiDaMe == null) {
            prodottiCondivisiDaMe = new ProdottiCondivisiDaMe();
        }
        return prodottiCondivisiDaMe;
    }

    public void setProdottiCondivisiDaMe(ProdottiCondivisiDaMe prodottiCondivisiDaMe) {
        this.prodottiCondivisiDaMe = prodottiCondivisiDaMe;
    }

    /**
     * A null type counts as active, and so does any type without a case here, for example
     * SEGNALA_SINISTRO. ESPERTO_SUL_POSTO uses espertoSulPostoAvailable, which ignores shared
     * cars, while FIND_MY_CAR also accepts shared cars.
     */
    public boolean isServiceActive(Service.ServiceType serviceType) {
        if (serviceType == null) return true;
        switch (serviceType) {
            case ESPERTO_SUL_POSTO:
                return espertoSulPostoAvailable();
            case SOCIAL:
                return hasSocial();
            case STATISTICHE:
                return hasStatistiche();
            case STILE_DI_GUIDA:
                return hasStileGuida();
            case FIND_MY_CAR:
                return findMyCarAvailable();
            default:
                return true;
        }
    }

    /**
     * Social is reported active for every user.
     */
    public boolean hasSocial() {
        return true;
    }

    /**
     * Own cars are checked first, then shared ones; the first car whose hasFindMyCar is true ends
     * the search.
     */
    public boolean findMyCarAvailable() {
        for (AutoModel autoModel : getAutoList()) {
            if (autoModel.hasFindMyCar()) {
                return true;
            }
        }

        if (CollectionUtils.isNotEmpty(getProdottiCondivisiConMe().getAutoModels())) {
            for (AutoModel autoModel : getProdottiCondivisiConMe().getAutoModels()) {
                if (autoModel.hasFindMyCar()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Statistics and driving style consider own cars only, unlike the per-service list methods
     * below, which also add shared cars.
     */
    public boolean hasStatistiche() {
        for (AutoModel autoModel : getAutoList()) {
            if (autoModel.hasStatistics()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasStileGuida() {
        for (AutoModel autoModel : getAutoList()) {
            if (autoModel.hasStileDiGuida()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list held by Prodotti, so changes made through addAutoModel show up here.
     * Without products it returns a new empty list on each call, and adding to that list has no
     * effect.
     */
    public List<AutoModel> getAutoList() {
        if (getProdotti() != null) {
            return getProdotti().getAutoModels();
        }
        return new ArrayList<>();
    }

    public List<AutoModel> getAutoListCondiviseConMe() {
        return getProdottiCondivisiConMe().getAutoModels();
    }

    /**
     * Own cars come first, then shared ones; a car present in both lists appears twice.
     */
    public List<AutoModel> getAutoListAndShared() {
        List<AutoModel> list = new ArrayList<>();
        list.addAll(getAutoList());
        list.addAll(getAutoListCondiviseConMe());

        return list;
    }

    /**
     * Joins name and surname with one space and drops the space when there is no name. Name N with
     * surname S gives "N S"; a null or empty name with surname S gives "S". Requires a non-null
     * Anagrafica, and a null surname is appended as the text null.
     */
    public String getNominativo() {
        String nominativoToUse = getName();
        StringBuilder nominativo = new StringBuilder(nominativoToUse);
        if (!"".equals(nominativoToUse)) {
            nominativo.append(' ');
        }
        nominativo.append(anagrafica.getSurname());
        return nominativo.toString();
    }

    public String getName() {
        if (isNameNotPresent()) {
            return "";
        }
        return anagrafica.getName();
    }

    public String getSurname() {
        if (isSurnameNotPresent()) {
            return "";
        }
        return anagrafica.getSurname();
    }

    /**
     * Falls back to the surname, without checking it, when the name is null or empty.
     */
    public String getDisplayName() {
        if (isNameNotPresent()) {
            return anagrafica.getSurname();
        }
        return anagrafica.getName();
    }

    /**
     * Returns the validated phones only if the profile marks a phone as validated; otherwise the
     * empty string.
     */
    public String getFirstPhoneValidated() {
        return hasVerifiedPhones() ? anagrafica.getValidatedPhones() : "";
    }

    public String getMail() {
        if (isEmailNotPresent()) {
            return "";
        }
        return anagrafica.getEmail();
    }

    /**
     * These helpers read anagrafica directly, so the public getters that use them need it set.
     */
    private boolean isNameNotPresent() {
        return TextUtils.isEmptyNull(anagrafica.getName());
    }

    private boolean isEmailNotPresent() {
        return TextUtils.isEmptyNull(anagrafica.getEmail());
    }

    private boolean isSurnameNotPresent() {
        return TextUtils.isEmptyNull(anagrafica.getSurname());
    }

    /**
     * The two shared-product holders are left out of the text.
     */
    @Override
    public String toString() {
        return "Utente{" +
                "anagrafica=" + anagrafica +
                ", agenzie=" + agenzie +
                ", prodotti=" + prodotti +
                ", id=" + id +
                ", tableId=" + tableId +
                '}';
    }

    /**
     * A single type goes through the varargs overload; null means no filter and returns all own
     * and shared cars.
     */
    public List<AutoModel> getAutoListAndShared(Service.ServiceType serviceType) {
        if (serviceType != null) {
            return getAutoListAndShared(new Service.ServiceType[]{serviceType});
        }
        return getAutoListAndShared();
    }

    /**
     * Builds the result type by type, in the order given, appending each type's matches. A car
     * that qualifies for two requested types therefore appears twice: types {STATISTICHE,
     * STILE_DI_GUIDA} with one car offering both yields that car two times. Types with no case add
     * nothing, and an empty array returns every own and shared car. A null element throws
     * NullPointerException at the switch.
     */
    public List<AutoModel> getAutoListAndShared(Service.ServiceType... serviceType) {
        List<AutoModel> autoList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(serviceType)) {
            for (Service.ServiceType type : serviceType) {
                switch (type) {
                    // Adds own cars only, unfiltered; shared cars are not added for these types.
                    case SOCIAL:
                    case SEGNALA_SINISTRO:
                        autoList.addAll(getAutoList());

                        break;
                    // Reads own cars through getAutoList, so it tolerates missing products. The
                    // cases below use getProdotti() directly and need products set. Every own car
                    // is listed: one without find my car gets a position set by hand.
                    case FIND_MY_CAR:
                        autoList.addAll(getAutoList());
                        for (AutoModel autoModel : getProdottiCondivisiConMe().getAutoModels()) {
                            if (autoModel.hasFindMyCar()) {
                                autoList.add(autoModel);
                            }
                        }

                        break;
                    // Filters own cars, then shared cars, by the same flag. The next two cases
                    // follow this pattern with their own flags.
                    case STATISTICHE:
                        for (AutoModel autoModel : getProdotti().getAutoModels()) {
                            if (autoModel.hasStatistics()) {
                                autoList.add(autoModel);
                            }
                        }
                        for (AutoModel autoModel : getProdottiCondivisiConMe().getAutoModels()) {
                            if (autoModel.hasStatistics()) {
                                autoList.add(autoModel);
                            }
                        }

                        break;
                    case STILE_DI_GUIDA:
                        for (AutoModel autoModel : getProdotti().getAutoModels()) {
                            if (autoModel.hasStileDiGuida()) {
                                autoList.add(autoModel);
                            }
                        }
                        for (AutoModel autoModel : getProdottiCondivisiConMe().getAutoModels()) {
                            if (autoModel.hasStileDiGuida()) {
                                autoList.add(autoModel);
                            }
                        }
                        break;
                    case ESPERTO_SUL_POSTO:
                        for (AutoModel autoModel : getProdotti().getAutoModels()) {
                            if (autoModel.hasEspertoSulPosto()) {
                                autoList.add(autoModel);
                            }
                        }
                        for (AutoModel autoModel : getProdottiCondivisiConMe().getAutoModels()) {
                            if (autoModel.hasEspertoSulPosto()) {
                                autoList.add(autoModel);
                            }
                        }
                        break;
                }
            }
        } else {
            autoList.addAll(getAutoListAndShared());
        }

        return autoList;
    }

    /**
     * A null type returns the holder's own list rather than a copy, whereas a non-null type
     * returns a new filtered list.
     */
    public List<AutoModel> getAutoListCondivisiConMe(Service.ServiceType serviceType) {
        if (serviceType != null) {
            return getAutoListCondivisiConMe(new Service.ServiceType[]{serviceType});
        }
        return getProdottiCondivisiConMe().getAutoModels();
    }

    /**
     * Covers shared cars only. Types without a case, such as SOCIAL, contribute nothing, and cars
     * are appended once per matching type, as in getAutoListAndShared.
     */
    public List<AutoModel> getAutoListCondivisiConMe(Service.ServiceType... serviceType) {
        List<AutoModel> autoList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(serviceType)) {
            for (Service.ServiceType type : serviceType) {
                switch (type) {
                    case STATISTICHE:
                        for (AutoModel autoModel : getAutoListCondiviseConMe()) {
                            if (autoModel.hasStatistics()) {
                                autoList.add(autoModel);
                            }
                        }
                        break;
                    case STILE_DI_GUIDA:
                        for (AutoModel autoModel : getAutoListCondiviseConMe()) {
                            if (autoModel.hasStileDiGuida()) {
                                autoList.add(autoModel);
                            }
                        }
                        break;
                    case FIND_MY_CAR:
                        for (AutoModel autoModel : getAutoListCondiviseConMe()) {
                            if (autoModel.hasFindMyCar()) {
                                autoList.add(autoModel);
                            }
                        }
                        break;
                    case ESPERTO_SUL_POSTO:
                        for (AutoModel autoModel : getAutoListCondiviseConMe()) {
                            if (autoModel.hasEspertoSulPosto()) {
                                autoList.add(autoModel);
                            }
                        }
                        break;
                }
            }
        } else {
            autoList.addAll(getAutoListCondiviseConMe());
        }

        return autoList;
    }

    /**
     * Searches own cars before shared ones and returns the first whose plate equals the argument,
     * or null when none does. Each listed car needs a non-null plate, because its targa is the
     * receiver of equals.
     */
    public AutoModel getUserAutoModel(String plate) {
        for (AutoModel autoModel : getAutoListAndShared()) {
            if (autoModel.getTarga().equals(plate)) {
                return autoModel;
            }
        }

        return null;
    }

    /**
     * Adds to the live own list, so products must be set; the shared lists are left untouched.
     */
    public boolean addAutoModel(AutoModel autoModel) {
        return getProdotti().getAutoModels().add(autoModel);
    }

    /**
     * Removal uses AutoModel.equals, which compares plates only, so the first own car with the
     * same plate is removed even if it is a different object.
     */
    public boolean remoteAutoModel(AutoModel autoModel) {
        return getProdotti().getAutoModels().remove(autoModel);
    }

    /**
     * The getter never returns null, so the holder check always passes. Containment matches by
     * plate through AutoModel.equals.
     */
    public boolean myVehicleIsSharedByUser(AutoModel autoModel) {
        return getProdottiCondivisiConMe() != null &&
                getProdottiCondivisiConMe().getAutoModels() != null &&
                getProdottiCondivisiConMe().getAutoModels().contains(autoModel);
    }

    /**
     * Applies the same plate-based check to the list of cars the user shares with others.
     */
    public boolean myVehicleIsShared(AutoModel autoModel) {
        return getProdottiCondivisiDaMe() != null &&
                getProdottiCondivisiDaMe().getAutoModels() != null &&
                getProdottiCondivisiDaMe().getAutoModels().contains(autoModel);
    }

    /**
     * Returns an empty string instead of null when nobody is logged in.
     */
    public String getUserId() {
        if (isLoggedIn()) {
            return getAnagrafica().getUserid();
        } else {
            return "";
        }
    }
}
