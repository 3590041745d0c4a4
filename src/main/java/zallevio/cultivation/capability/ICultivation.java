/*
 * Capability contract for CultivationData that can be read and replaced as a whole.
 */
package zallevio.cultivation.capability;

import zallevio.cultivation.core.CultivationData;

public interface ICultivation {
    CultivationData getData();
    void setData(CultivationData data);
}
