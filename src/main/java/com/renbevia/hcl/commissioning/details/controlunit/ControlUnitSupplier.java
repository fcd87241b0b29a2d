package com.renbevia.hcl.commissioning.details.controlunit;

public final class ControlUnitSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int index;

    public ControlUnitSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Indexes 0, 3 and any other value return Unit. Indexes 1 and 2 create
        // a new FirmwareUploader on every call.
        switch (this.index) {
            case 0:
                return kotlin.Unit.INSTANCE;
            case 1:
                return new app.commissioning.callbacks.FirmwareUploader();
            case 2:
                return new app.commissioning.callbacks.FirmwareUploader();
            case 3:
                return kotlin.Unit.INSTANCE;
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
