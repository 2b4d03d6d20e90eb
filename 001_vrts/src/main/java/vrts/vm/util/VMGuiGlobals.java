/*
 * Holds constants only: default sizes and lengths that VMGuiUtil falls back to when a preference
 * cannot be read as a number, plus fixed string keys for actions. The private constructor keeps
 * the class from being instantiated.
 */
package vrts.vm.util;

import java.awt.Dimension;

// default values for preferences
public class VMGuiGlobals {
    private static int height = 650;
    private static int width = 600;

    /**
     * Fallback for VMGuiUtil.getPrimaryWindowSize. It is used for every window key whose stored
     * size cannot be parsed, so all such windows get 400 by 300.
     */
    public static final Dimension defaultVMPrimaryWindowSize    =
         new Dimension(400, 300);
    public static final Dimension defaultOverlayIconSize        =
         new Dimension(12, 12);
    public static final Dimension defaultPropsOverlayIconSize   =
         new Dimension(22, 22);
    public static final Dimension defaultDockedCmdLauncherSize  =
         new Dimension(200, 400);
    public static final Dimension defaultSmallGroupImageSize    =
         new Dimension(16, 16);
    public static final Dimension defaultLargeGroupImageSize    =
         new Dimension(36, 36);
    public static final Dimension defaultSearchSize             =
         new Dimension(640, 620);
    /**
     * Fallback for getDexSize when the dexSize preference does not parse.
     */
    public static final Dimension defaultDexSize                =
         new Dimension(600, 400);
    /**
     * Each int default below backs the VMGuiUtil getter of the matching name. For example,
     * getMirrorQtyLength returns 4 when the mirrorQtyLength preference does not parse.
     */
    public static final int defaultDialogExplorerRows           = 10;
    public static final int defaultDialogExplorerWidth          = 400;
    public static final int defaultVMNameLength                 = 20;
    public static final int defaultBrowseFieldLength            = 40;
    public static final int defaultDialogSingleSelectorWidth    = 300;
    public static final int defaultMirrorQtyLength              = 4;
    public static final int defaultCommentLength                = 20;
    public static final int defaultColumnSizeLength             = 8;
    public static final int defaultUnitSizeLength               = 8;

    /**
     * Each action key is a distinct string value, so any two can be told apart with equals.
     */
    public static final String VOL_MGR_ACTION       = "volmgraction";
    public static final String REQ_MON_ACTION       = "reqmonaction";
    public static final String ALERT_MON_ACTION     = "alertmonaction";
    public static final String ALERT_ACK_ACTION     = "alertackaction";
    public static final String SEARCH_WIN_ACTION    = "searchwinaction";
    public static final String SAVE_PREF_ACTION     = "saveprefaction";
    public static final String LAUNCH_PREF_ACTION   = "launchprefaction";
    public static final String PROP_SHEET_ACTION    = "propsheetaction";
    public static final String COPY_GRID_ACTION     = "copygridaction";
    public static final String SHOW_LAYOUT_ACTION   = "showlayoutactoin";
    public static final String CREATE_VOLUME_ACTION = "createvolumeaction";
    public static final String RESIZE_VOLUME_ACTION = "resizevolumeaction";

    private VMGuiGlobals() {}
}
