package com.renbevia.hcl.commissioning.data.models;

import com.google.gson.annotations.SerializedName;

public enum NodeStatus {
    @SerializedName(value = "not_commissioned", alternate = "0")
    NOT_COMMISSIONED("0"),
    @SerializedName(value = "OK", alternate = "1")
    COMMISSIONED("OK"),
    @SerializedName(value = "Joining", alternate = "2")
    JOINING("Joining"),
    @SerializedName(value = "Testing", alternate = "3")
    TESTING("Testing"),
    @SerializedName(value = "Error", alternate = "4")
    ERROR("Error"),
    @SerializedName(value = "Missing", alternate = "5")
    MISSING("Missing"),
    @SerializedName(value = "Delete", alternate = "6")
    DELETED("Delete"),
    @SerializedName(value = "NewNode", alternate = "7")
    NEW_NODE("NewNode"),
    @SerializedName(value = "not_present_on_cu", alternate = "8")
    NOT_PRESENT_ON_CU("notPresentOnCU");

    private String value;

    NodeStatus(String value) {
        this.value = value;
    }

    public static NodeStatus forName(String name) {
        for (NodeStatus status : values()) {
            if (status.value.equals(name)) {
                return status;
            }
        }
        return null;
    }

    /**
     * Nodes that are not commissioned or not present on the control unit are inactive ones.
     *
     * @return true if those inactive
     */
    public boolean isInactive() {
        return this == NodeStatus.NOT_COMMISSIONED || this == NodeStatus.NOT_PRESENT_ON_CU;
    }

    /**
     * Depending on the state, a check mark must be shown on the node.
     *
     * @return true when this marker must be shown
     */
    public boolean showCheckMark() {
        return this == NodeStatus.COMMISSIONED || this == NodeStatus.TESTING;
    }

    /**
     * Depending on the state, an error icon must be shown on the node.
     *
     * @return true when this error icon must be shown
     */
    public boolean showErrorIcon() {
        return this == NodeStatus.ERROR
                || this == NodeStatus.MISSING
                || this == NodeStatus.NOT_PRESENT_ON_CU
                || this == NodeStatus.DELETED;
    }

    /**
     * Depending on the state, a joining indicator must be shown.
     *
     * @return true when joining indicator must be shown
     */
    public boolean showJoiningIndicator() {
        return this == NodeStatus.JOINING || this == NodeStatus.NEW_NODE;
    }
}
