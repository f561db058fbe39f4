package it.pellatec.myangel.api.response.espertosulposto;

import java.io.Serializable;
import java.util.List;

/**
 * Where the on-site experts are: resultOk when found, resultKo when the request failed.
 */
public class EspertoSulPostoResponse implements Serializable {

    private boolean resultOk;
    private boolean resultKo;
    private List<EspertoSulPostoMarkerModel> positions;

    public boolean isResultOk() {
        return resultOk;
    }

    public boolean isResultKo() {
        return resultKo;
    }

    public List<EspertoSulPostoMarkerModel> getPositions() {
        return positions;
    }
}
