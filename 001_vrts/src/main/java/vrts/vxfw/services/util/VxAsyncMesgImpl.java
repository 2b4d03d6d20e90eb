package vrts.vxfw.services.util;

import java.text.MessageFormat;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VInfoDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VFrame;
import vrts.util.StringUtil;

/**
 * This class provides implementation of VxAsyncMesg interface.
 */
public class VxAsyncMesgImpl extends java.rmi.server.UnicastRemoteObject implements VxAsyncMesg {
    
    /**
     * Fixed serialization id for the exported remote object.
     */
    static final long serialVersionUID = -5398045708929132911L;
    /* Store message frame in the local reference */
    VFrame frame;
    /**
     * Bundle used to translate captions and messages before they are shown.
     */
    VGuiListResourceBundle resource;
    
    /**
     * Constructor
     */
    public VxAsyncMesgImpl(VGuiListResourceBundle rsrc) throws java.rmi.RemoteException {
        // UnicastRemoteObject exports the object here, so remote calls can arrive before setFrame
        // has been called.
        super();
        resource = rsrc;
    }
    
    /**
     * Parent frame for every dialog. Until this is set, dialogs are built with a null frame.
     */
    public void setFrame(VFrame frame) {
        this.frame = frame;
    }
    
    
    /**
     * Display specified title and message in the VxFW GUI in an Error
     * dialog box. If 'caption' is null, "Warning" is used.
     *
     */
    public void displayError(String caption, String msg) throws java.rmi.RemoteException {
        // Text is stripped of whitespace before lookup, so resource keys must match the trimmed
        // text. A null message becomes an empty string.
        caption = caption == null ? "Warning" : StringUtil.stripWhite(caption);
        msg = (msg == null) ? "" : StringUtil.stripWhite(msg);
        VErrorDialog errDlg =
        new VErrorDialog(frame, resource.getText(caption), resource.getText(msg), false);
        errDlg.setVisible(true);
    }
    
    /**
     * Display specified title and message in the VxFW GUI in an Info
     * dialog box. If 'caption' is null, "Info" is used.
     */
    public void displayInfo(String caption, String msg) throws java.rmi.RemoteException {
        caption = caption == null ? "Info" : StringUtil.stripWhite(caption);
        msg = (msg == null) ? "" : StringUtil.stripWhite(msg);
        VInfoDialog filter = new VInfoDialog(frame, resource.getText(caption), resource.getText(msg), false);
        filter.setVisible(true);
    }
    
    /**
     * Brings up a dialog box describing the result of running fsck on a device.
     * Known error codes get a matching message; for any other code the device
     * argument is shown as the message text.
     *
     */
    public void displayFsckInfo(String caption, String device, int errorcode)
    throws java.rmi.RemoteException {
        VInfoDialog fsckErrDlg;
        String errMsg = null;
        // Unlike the other methods, the default caption is translated here and then passed through
        // getText a second time below.
        caption = caption == null ? resource.getText("Info") : StringUtil.stripWhite(caption);
        String message = null;
        
        // Known fsck codes select a template whose {0} is the device. For example, code 33 with
        // device "/dev/dsk/c0t0d0s0" shows "File system /dev/dsk/c0t0d0s0 is mounted."
        if(errorcode == 0) 
            message = resource.getText("File system, {0} is okay.");
        else if(errorcode == 32)
            message = resource.getText("File system  {0} is unmounted and needs checking.");
        else if(errorcode == 33)
            message = resource.getText("File system {0} is mounted.");
        else if(errorcode == 34)
            message = resource.getText("Fsck cannot stat device: {0}");
        else if(errorcode == 36)
            message = resource.getText("Uncorrectable errors detected from fsck on  {0}.\nTerminate normally.");
        else if(errorcode == 37)
            message = resource.getText("A signal was caught during processing of fsck on {0}");
        else if(errorcode == 39)
            message = resource.getText("Uncorrectable errors detected from fsck on {0}.\nTerminate immediately");
        else {
            // For any other code, the device string itself is translated and becomes the whole
            // message.
            errMsg = resource.getText((device == null) ? "" : StringUtil.stripWhite(device));
        }
        if(message != null) {
            // MessageFormat puts the device into {0}. A null device is printed as "null".
            errMsg = MessageFormat.format(message, new Object[] {device});
        }
        fsckErrDlg = new VInfoDialog(frame, resource.getText(caption), errMsg, false);
        fsckErrDlg.showHelp(false);
        fsckErrDlg.setVisible(true);
    }
    
    /**
     * Display specified title and message in a Yes/No dialog in the VxFW GUI
     * and return the answer. If 'caption' is null, it should use a default 
     * caption.
     *
     */
    public String displayYesNo(String caption, String msg, boolean def)
    throws java.rmi.RemoteException {
        // Uses "Question" when no caption is given.
        caption = caption == null ? "Question" : StringUtil.stripWhite(caption);
        VYesNoDialog filter = new VYesNoDialog(frame, resource.getText(caption),
        resource.getText(msg), def);
        filter.setConfirm(false);
        filter.setVisible(true);
        return filter.answer();
    }
}
