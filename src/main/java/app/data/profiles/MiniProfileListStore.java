/*
 * Declares a MiniProfileData list store: read the held profiles, set profiles with a clear flag,
 * and sort or filter a passed list in either order.
 */
package app.data.profiles;

import com.zalvara.android.data.network.models.MiniProfileData;

import java.util.ArrayList;
import java.util.List;

public interface MiniProfileListStore {

  public ArrayList<MiniProfileData> getProfiles();

  public void setProfiles(List<MiniProfileData> miniProfileDatas, boolean shouldClear);

  public List<MiniProfileData> sortProfiles(List<MiniProfileData> profiles, boolean reverseOrder);

  public List<MiniProfileData> filterProfiles(List<MiniProfileData> profiles, boolean reverseOrder);

}
