/*
 * Default ICultivation holder: setData(null) installs a fresh CultivationData, so getData never
 * returns null.
 */
package zallevio.cultivation.capability;

import zallevio.cultivation.core.CultivationData;

public final class CultivationState implements ICultivation {
    private CultivationData data = new CultivationData();

    @Override public CultivationData getData() { return data; }
    @Override public void setData(CultivationData data) { this.data = data == null ? new CultivationData() : data; }
}
