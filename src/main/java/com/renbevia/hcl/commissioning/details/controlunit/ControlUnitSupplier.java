package com.renbevia.hcl.commissioning.details.controlunit;

public final class ControlUnitSupplier implements N4.a_2 {
    public final int index;

    public ControlUnitSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Indexes 0, 3 and any other value read the static field E4.m_2.a. Indexes 1 and 2 create
        // a new M3.j_2 on every call.
        switch (this.index) {
            case 0:
                return E4.m_2.a;
            case 1:
                return new M3.j_2();
            case 2:
                return new M3.j_2();
            case 3:
                return E4.m_2.a;
            default:
                return E4.m_2.a;
        }
    }
}
