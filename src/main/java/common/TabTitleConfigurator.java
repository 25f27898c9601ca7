/*
 * Supplies a fixed title for each tab position in a TabLayoutMediator, chosen by position alone.
 */
package common;

import com.google.android.material.tabs.TabLayout;

public final class TabTitleConfigurator implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Holds no state, so this one shared instance can serve every mediator.
     */
    public static final TabTitleConfigurator INSTANCE = new TabTitleConfigurator();

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        String str;
        // Position 0 and positions 2 to 16 each get their own label. Position 1 and any position
        // outside 0 to 16, including negatives, fall to the default label, so tabs added past 16
        // repeat it.
        if (position != 0) {
            switch (position) {
                case 2:
                    str = "پیشنهادی";
                    break;
                case 3:
                    str = "ورزشی";
                    break;
                case 4:
                    str = "تکنولوژی";
                    break;
                case 5:
                    str = "اقتصادی";
                    break;
                case 6:
                    str = "اجتماعی";
                    break;
                case 7:
                    str = "فرهنگی";
                    break;
                case 8:
                    str = "سلامتی";
                    break;
                case 9:
                    str = "سرگرمی";
                    break;
                case 10:
                    str = "چندرسانه\u200cای";
                    break;
                case 11:
                    str = "علمی\u200cآموزشی";
                    break;
                case 12:
                    str = "بین\u200cالمللی";
                    break;
                case 13:
                    str = "سیاسی";
                    break;
                case 14:
                    str = "استانی";
                    break;
                case 15:
                    str = "بازار";
                    break;
                case 16:
                    str = "حوادث";
                    break;
                default:
                    str = "تازه\u200cها";
                    break;
            }
        } else {
            str = "روزنامه";
        }
        tab.setText(str);
    }
}
