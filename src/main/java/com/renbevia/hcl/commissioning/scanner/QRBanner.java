/*
 * Pairs each scanner banner state with three integer values: an icon, a title and a subtitle. The
 * getters return these exactly as given.
 */
package com.renbevia.hcl.commissioning.scanner;

public enum QRBanner {
    /**
     * A few states repeat another state's values, such as ADD_MORE_DEVICES reusing CU_ADDED's icon
     * and title.
     */
    SCAN_CU_FIRST(2131165340, 2131952055, 0),
    CU_ADDED(2131165340, 2131952038, 2131952033),
    LUMINAIRE_ADDED(2131165452, 2131952043, 0),
    MORE_LUMINAIRE_ADDED(2131165452, 2131952044, 0),
    NEED_TO_SCAN_LUMINAIRE(2131165452, 2131952051, 0),
    NEED_TO_SCAN_CU(2131165340, 2131952050, 0),
    CU_ALREADY_ADDED(2131165340, 2131952039, 2131952033),
    LUMINAIRE_ALREADY_ADDED(2131165452, 2131952034, 2131952035),
    UNIDENTIFIED_CU(2131165340, 2131952220, 2131952215),
    /**
     * All three values are 0 here, and several other states have a subtitle of 0, so callers must
     * handle 0 before using any value.
     */
    CREATE_ROOM(0, 0, 0),
    ADD_MORE_DEVICES(2131165340, 2131952038, 2131952111),
    /**
     * This state has an icon of 0 but a nonzero title.
     */
    UNSUPPORTED_DEVICE(0, 2131952061, 0),
    SEARCH_FOR_LUMINAIRE(2131165452, 2131952059, 0),
    REPLACE_CU_INSTRUCTION(2131165340, 2131952053, 0),
    OLD_CU_SCANNED(2131165340, 2131952054, 0),
    DIFFERENT_CU_SCANNED(2131165340, 2131952045, 0);

    /**
     * These fields are set only by the constructor, so each state's values never change at
     * runtime.
     */
    private int icon;
    private int title;
    private int subtitle;

    QRBanner(int icon, int title, int subtitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public final int getIcon() {
        return icon;
    }

    public final int getSubtitle() {
        return subtitle;
    }

    public final int getTitle() {
        return title;
    }
}
