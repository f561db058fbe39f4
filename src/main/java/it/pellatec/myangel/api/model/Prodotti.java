package it.pellatec.myangel.api.model;

import it.pellatec.myangel.api.model.auto.AutoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's own products; the shared ones extend it.
 */
public class Prodotti implements Serializable {

    protected List<AutoModel> autoModels;

    /**
     * Never null: a missing list is replaced by an empty one and kept.
     */
    public List<AutoModel> getAutoModels() {
        if (autoModels == null) {
            autoModels = new ArrayList<>();
        }
        return autoModels;
    }

    @Override
    public String toString() {
        return "Prodotti{autoModels=" + autoModels + '}';
    }
}
