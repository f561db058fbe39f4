/*
 * Carries the rating of an expert intervention; the constructor sets all three values and no
 * method here changes them afterwards.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

/**
 * The user's rating of an on-site expert intervention.
 */
public class FeedbackEspertoSulPostoRequest implements Serializable {

    private Long idFeedback;
    private float rating;
    private String comment;

    public FeedbackEspertoSulPostoRequest(Long idFeedback, float rating, String comment) {
        this.idFeedback = idFeedback;
        this.rating = rating;
        this.comment = comment;
    }
}
