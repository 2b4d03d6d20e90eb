/*
 * Checks a list of disks before they are added to a disk group or used to create one, asks the
 * user to confirm, and then makes the server call. doChecks builds an id array from the DiskProps
 * list and may check the seed disk name. It then fetches one state byte per disk and folds the
 * states into flags. The flags pick one outcome: an error that lists the disks that cannot be
 * added, a prompt about disks used before, a plain yes/no prompt, or this modal dialog offering
 * encapsulation or initialization. Every path that goes ahead ends in callserver, and its success
 * is the boolean returned to the caller.
 */
package vrts.vm.disktasks;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.dividers.VSeparator;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VBaseMultiLineLabel;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmDAId;
import vrts.util.StringUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxNameNotUniqueException;

public final class AddDiskChecks extends VDialog implements ActionListener {

    /**
     * Shared by all instances and used only to fill the localized product name into the state
     * messages.
     */
    private static VmBrand brand = VmBrand.getVmBrand();

    VButton initbutton, encaponlybutton, encapandrebootbutton;
    /**
     * Result read by answer(); only actionPerformed sets it, so it stays false if the dialog is
     * closed without pressing a button.
     */
    boolean completed;
    VxClientSession session;
    VGuiListResourceBundle resource;
    String dgname;
    /**
     * Disk ids in the same order as the state bytes the constructor was given; they are passed
     * unchanged to callserver.
     */
    VxvmDAId disks[];
    /**
     * fdp is forwarded to the inUse query and to diskService.add; makeDiskGroup does not receive
     * it.
     */
    boolean fdp, newdg, shareddg;
    String dialogtitle;
    VFrame frame;
    String dmseedname;
    String comment;

    /**
     * Returns true only when the server call that adds the disks or creates the group succeeds. An
     * empty list, a name clash, a failed query, a refusal or a failed call each return false, and
     * every case except the empty list shows a dialog first.
     */
    public static boolean doChecks(VFrame frame, VxClientSession session,
            VGuiListResourceBundle resource, String dgname, Vector disklist,
            boolean fdp, boolean newdg, boolean shareddg, String dmseedname,
            String comment) {
        int i;
        String in_use;
        byte states[];
        VxvmDAId dal[];

        // An empty list returns at once without showing any dialog.
        if (disklist.size() == 0) {
            return false;
        }

        // dal keeps the order of disklist, so states[i], dal[i] and disklist.elementAt(i) refer to
        // the same disk later on; each element must be a DiskProps whose da_id is a VxvmDAId,
        // otherwise the cast throws.
        dal = new VxvmDAId[disklist.size()];
        for (i = 0; i < dal.length; i++) {
            dal[i] = (VxvmDAId) ((DiskProps) disklist.elementAt(i)).da_id;
        }

        // A single disk that keeps its name must not clash with an existing disk.

        if (!newdg && !fdp && disklist.size() == 1 && dmseedname != null) {
            // For example, dgname "dg1" and dmseedname "disk01" give the lookup key "dg1/disk01".
            String diskName = dgname + "/" + dmseedname;
            boolean diskNameAlreadyUsed;

            try {
                // Any non-null result means the name is taken. A VxNameNotUniqueException, where
                // the name matches more than one object, also counts as taken.
                diskNameAlreadyUsed = session.vmServer.findObjectProps(diskName, 5) != null;
            }
            catch (VxNameNotUniqueException e) {
                diskNameAlreadyUsed = true;
            }
            catch (Exception e) {
                // Any other lookup failure aborts the whole check after an error dialog, before
                // the disks are queried.
                VErrorDialog err = new VErrorDialog(frame, resource.getText("Add Disk"),
                        e);
                err.setVisible(true);

                return false;
            }

            if (diskNameAlreadyUsed) {
                VWarningDialog warningDialog = new VWarningDialog(frame,
                        VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                resource.getText("Add Disk")),
                        diskName + resource.getText(": Disk Name already in use."));
                warningDialog.setVisible(true);

                return false;
            }
        }

        try {
            // One state byte per disk, indexed in step with dal; a failed query aborts with an
            // error dialog.
            states = session.services.diskService.inUse(dal, fdp);
        }
        catch (Exception e) {
            VErrorDialog err = new VErrorDialog(frame, resource.getText("Add Disk"), e);
            err.setVisible(true);

            return false;
        }

        if (newdg) {
            // in_use is only a title string: it heads both confirmation dialogs and becomes the
            // title of this dialog.
            in_use = resource.getText("Create Disk Group");
        }
        else {
            in_use = resource.getText("Add Disk");
        }

        // States are accumulated from the states of each of the disks.

        boolean cannotadd = false;
        boolean sysvolfilesystems = false;
        boolean wasused = false;
        boolean encap = false;
        boolean mounted = false;

        // systemvolume is true only when the server OS type reported by the session is 3. It turns
        // states 7 and 8 into sysvolfilesystems and forces encap off below.
        boolean systemvolume = (session.getVxServerOS().type == 3);

        for (i = 0; i < states.length; i++) {
            // The flags are set in disk order, and states 7, 8 and 11 overwrite encap or mounted,
            // so the last such disk wins. On a server that is not type 3, states {11, 7} leave
            // encap and mounted true, while {7, 11} leave both false.
            switch (states[i]) {
                case 1:
                case 6:
                case 9: {
                    encap = true;

                    break;
                }

                case 2:
                case 4:
                case 5:
                case 12: {
                    cannotadd = true;

                    break;
                }

                case 3: {
                    wasused = true;

                    break;
                }

                case 7:
                case 8: {
                    if (systemvolume) {
                        sysvolfilesystems = true;
                        encap = false;
                    }
                    else {
                        mounted = true;
                        encap = true;
                    }

                    break;
                }

                case 11: {
                    encap = false;
                    mounted = false;

                    break;
                }

                default: {
                    break;
                }
            }
        }

        // Now we can override encap if necessary

        if (systemvolume) {
            // This clears encap even when state 1, 6 or 9 set it, so on such a server the chooser
            // dialog never offers encapsulation.
            encap = false;
        }

        StringBuffer message = new StringBuffer();

        // Any disk in state 2, 4, 5 or 12 blocks the whole request and nothing is sent to the
        // server. The listing below writes lines only for states 2, 4, 5, 7 and 12, and every
        // other disk is left out of the message.
        if (cannotadd) {
            Object o[] = new Object[1];

            message.append(resource.getText("These disks cannot be added:\n"));

            for (i = 0; i < dal.length; i++) {
                switch (states[i]) {
                    case 2: {
                        String str = resource.getText("    {0} is already in free lsm disk pool\n");

                        o[0] = dal[i].toString();

                        MessageFormat msg = new MessageFormat(str);

                        message.append(msg.format(o));

                        break;
                    }

                    case 4: {
                        String str = resource.getText("    {0} is offline\n");

                        o[0] = dal[i].toString();

                        MessageFormat msg = new MessageFormat(str);

                        message.append(msg.format(o));

                        break;
                    }

                    case 5: {
                        Object oo[] = new Object[2];
                        String str = resource.getText("    {0} is already in use by the {1}\n");

                        oo[0] = dal[i].toString();
                        oo[1] = brand.getLocalizedBrand("base_product_name");

                        MessageFormat msg = new MessageFormat(str);

                        message.append(msg.format(oo));

                        break;
                    }

                    case 7: {
                        String str = resource.getText("    {0} has a file system.\n");

                        o[0] = dal[i].toString();

                        MessageFormat msg = new MessageFormat(str);

                        message.append(msg.format(o));

                        break;
                    }

                    case 12: {
                        String str = resource.getText("    {0} is in use elsewhere\n");

                        o[0] = dal[i].toString();

                        MessageFormat msg = new MessageFormat(str);

                        message.append(msg.format(o));

                        break;
                    }

                    default: {
                        break;
                    }
                }
            }

            // This note is only reached when some other disk has already blocked the request.
            if (encap && newdg) {
                message.append(resource.getText(
                        "Disks to be encapsulated may not be used to create a disk group\n"));
            }

            // This error dialog is built from the message alone, with no frame or title, unlike
            // the other error dialogs here.
            VErrorDialog errwindow = new VErrorDialog(message.toString());

            errwindow.setVisible(true);

            return false;
        }

        // The prompt lists every state-3 disk. When DiskProps carries both names, a line shows the
        // old group and disk, for example "c1t0d0: was dg1/disk01".
        if (wasused) {
            int nwasused = 0;

            message.append(resource.getText("These disks were previously in use:\n"));

            for (i = 0; i < dal.length; i++) {
                if (states[i] == 3) {
                    DiskProps dp = (DiskProps) disklist.elementAt(i);

                    if (dp.dmname != null && dp.dgname != null) {
                        Object o[] = new Object[3];
                        String str = resource.getText("    {0}: was {1}/{2}\n");

                        o[0] = dal[i].toString();
                        o[1] = dp.dgname;
                        o[2] = dp.dmname;

                        MessageFormat msg = new MessageFormat(str);

                        message.append(msg.format(o));
                    }
                    else {
                        Object o[] = new Object[1];
                        String str = resource.getText("    {0}\n");

                        o[0] = dal[i].toString();

                        MessageFormat msg = new MessageFormat(str);

                        message.append(msg.format(o));
                    }

                    nwasused++;
                }
            }

            message.append(resource.getText("\n\n\nAdd these disks anyway?"));

            VYesNoDialog confirmDialog = new VYesNoDialog(frame, in_use, message
                    .toString(), false);

            confirmDialog.setConfirm(false);
            confirmDialog.setVisible(true);

            // Both No and Cancel abandon the request.
            if (confirmDialog.isNo() || confirmDialog.isCancel()) {
                return false;
            }

            // The server is called straight away only when every disk is in state 3 and none can
            // be encapsulated. For states {3, 3} that happens here, but for {3, 10} nwasused is 1
            // of 2, so the code goes on to the second prompt.
            if (!encap && dal.length == nwasused) {
                return callserver(frame, session, resource, dgname, dal, fdp,
                        newdg, shareddg, false, false, dmseedname, comment);
            }

            // The buffer is emptied so the next prompt does not repeat the previously-used list.
            message.setLength(0);
        }

        // Neither encapsulation nor a system-volume file system is involved, so a plain yes/no
        // list of all disks is enough. When sysvolfilesystems is set without encap, as with state
        // 7 on a type-3 server, the code instead reaches the chooser, which then offers only
        // Initialize.
        if (!encap && !sysvolfilesystems) {
            message.append(resource.getText("Add the following disks?\n \n"));

            for (i = 0; i < dal.length; i++) {
                message.append("    ");
                message.append(dal[i].toString());
                message.append("\n");
            }

            VYesNoDialog confirmDialog = new VYesNoDialog(frame, in_use, message
                    .toString(), false);

            confirmDialog.setVisible(true);

            // Only Yes goes ahead; No, Cancel or closing the window returns false.
            if (confirmDialog.isYes()) {
                return callserver(frame, session, resource, dgname, dal, fdp,
                        newdg, shareddg, false, false, dmseedname, comment);
            }
            else {
                return false;
            }
        }

        // Let the user choose between encapsulation and initialization.

        AddDiskChecks d = new AddDiskChecks(frame, session, resource, dgname,
                dal, fdp, newdg, shareddg, in_use, states,
                mounted, encap, dmseedname, comment);

        return d.answer();
    }

    /**
     * newdg picks between makeDiskGroup, which creates the group from the disks, and
     * diskService.add, which adds them to dgname. Both get the encap and reboot choices and the
     * session user id. Any exception is shown under a title that matches the operation, and false
     * is returned.
     */
    private static boolean callserver(VFrame frame, VxClientSession session,
            VGuiListResourceBundle resource, String dgname, VxvmDAId disks[],
            boolean fdp, boolean newdg, boolean shareddg, boolean encap,
            boolean reboot, String dmseedname, String comment) {
        try {
            if (newdg) {
                session.services.makerService.makeDiskGroup(dgname, disks,
                        encap, reboot, shareddg, dmseedname, comment,
                        session.getVxUserId());

            }
            else {
                session.services.diskService.add(dgname, disks, fdp, encap,
                        reboot, dmseedname, comment, session.getVxUserId());

            }
        }
        catch (Exception e) {
            String errstr;

            if (newdg) {
                errstr = resource.getText("Create Disk Group");
            }
            else {
                errstr = resource.getText("Add Disk");
            }

            VErrorDialog err = new VErrorDialog(frame, errstr, e);

            err.setVisible(true);

            return false;
        }

        return true;
    }

    /**
     * Builds a two-column chooser. The left column shows each disk's status, and the right column
     * shows the encapsulation buttons, present only if encap is set, above the initialization
     * button. mounted disables Initialize.
     */
    private AddDiskChecks(VFrame frame, VxClientSession session,
            VGuiListResourceBundle resource, String dgname, VxvmDAId disks[],
            boolean fdp, boolean newdg, boolean shareddg, String dialogtitle,
            byte states[], boolean mounted, boolean encap,
            String dmseedname, String comment) {
        super(frame, dialogtitle, true, new VContentPanel(), new VActionPanel(false, false, false, true, false), false);
        this.session = session;
        this.resource = resource;
        this.dgname = dgname;
        this.disks = disks;
        this.fdp = fdp;
        this.newdg = newdg;
        this.shareddg = shareddg;
        this.frame = frame;
        this.dialogtitle = dialogtitle;
        this.dmseedname = dmseedname;
        this.comment = comment;

        this.contentPanel.setInsets(VGuiGlobals.emptyInsets);
        this.dialogtitle = dialogtitle;
        this.resource = resource;

        StringBuffer statusText = new StringBuffer();
        int i;
        int npartovl = 0;

        // npartovl counts the disks listed as possibly in use.

        Object o[] = new Object[1];

        statusText.append(resource.getText("These disks may be in use:\n"));

        for (i = 0; i < disks.length; i++) {
            // Only states 1, 6, 7, 8 and 9 produce a "may be in use" line; other states add
            // nothing to this list.
            switch (states[i]) {
                case 1: {
                    String str = resource.getText("    {0}?\n");

                    o[0] = disks[i].toString();

                    MessageFormat msg = new MessageFormat(str);

                    statusText.append(msg.format(o));

                    npartovl++;

                    break;
                }

                case 6:
                case 9: {
                    Object oo[] = new Object[2];
                    String str = resource.getText("    {0} is not partitioned for {1} use.\n");

                    oo[0] = disks[i].toString();
                    oo[1] = brand.getLocalizedBrand("base_product_name");

                    MessageFormat msg = new MessageFormat(str);

                    statusText.append(msg.format(oo));

                    npartovl++;

                    break;
                }

                case 7: {
                    String str = resource.getText("    {0} has a file system.\n");

                    o[0] = disks[i].toString();

                    MessageFormat msg = new MessageFormat(str);

                    statusText.append(msg.format(o));
                    npartovl++;

                    break;
                }

                case 8: {
                    String str = resource.getText("    {0} is used for system swap space\n");

                    o[0] = disks[i].toString();

                    MessageFormat msg = new MessageFormat(str);

                    statusText.append(msg.format(o));
                    npartovl++;

                    break;
                }

                default: {
                    break;
                }
            }
        }

        // The two line breaks with a space between them leave a visible gap between the two status
        // lists.
        statusText.append("\n \n");

        // List the remaining disks unless every disk may be in use.

        if (npartovl != disks.length) {
            statusText.append(resource.getText("These disks are ready to be used:\n"));

            // Only states 2, 10 and 3 are listed as ready. State 3 is marked Disconnected, and
            // disks in any other state appear in neither list.
            for (i = 0; i < states.length; i++) {
                switch (states[i]) {
                    case 2:
                    case 10: {
                        Object oo[] = new Object[1];
                        String str = resource.getText("    {0}\n");

                        oo[0] = disks[i].toString();

                        MessageFormat msg = new MessageFormat(str);

                        statusText.append(msg.format(oo));

                        break;
                    }

                    case 3: {
                        Object oo[] = new Object[1];
                        String str = resource.getText("    {0} (Disconnected)\n");

                        oo[0] = disks[i].toString();

                        MessageFormat msg = new MessageFormat(str);

                        statusText.append(msg.format(oo));

                        break;
                    }

                    default: {
                        break;
                    }
                }
            }
        }

        // Now build the strbufs for the explanatory texts beside the buttons.

        StringBuffer encaptext = new StringBuffer();

        if (encap) {
            encaptext.append(resource.getText(
                    "You may encapsulate the disks.  " +
                    "This will preserve the data on the disks as new volumes.\n"));
            encaptext.append(resource.getText("This requires a system reboot to take effect. "));

            // A missing disk group is only noted here; the encapsulation buttons stay enabled, and
            // actionPerformed rejects the press.
            if (dgname == null) {
                encaptext.append(resource.getText(
                        "This also requires a destination disk group to " + "be specified."));
            }
        }

        StringBuffer inittext = new StringBuffer();

        // mounted chooses the text here and also disables the button further down, so the two
        // always agree.
        if (mounted) {
            inittext.append(resource.getText(
                    "Disk Initialization is not available for disks " +
                    "with mounted partitions or swap areas."));
        }
        else {
            inittext.append(resource.getText(
                    "You may initialize the disks. \nWarning: This " +
                    "may destroy data on the disks."));
        }

        initbutton = new VButton(resource.getText("Initialize"));
        initbutton.setName("Initialize");
        initbutton.addActionListener(this);

        // Without encap these two buttons stay null, and actionPerformed compares event sources
        // against them safely.
        if (encap) {
            encaponlybutton = new VButton(resource.getText(
                    "Begin Encapsulation, do not reboot"));
            encaponlybutton.setName("EncapsulateNoReboot");
            encaponlybutton.addActionListener(this);

            encapandrebootbutton = new VButton(resource.getText(
                    "Encapsulate and reboot now"));
            encapandrebootbutton.setName("Encapsulate");
            encapandrebootbutton.addActionListener(this);
        }

        // Lay out the components by hand in the content panel.

        place_words(statusText.toString(), 0, 0, 0, 6);
        place_sep(1, 0, 1, 6);
        place_words(encaptext.toString(), 40, 2, 0, 1);

        if (encap) {
            place_button(encaponlybutton, 2, 1);
            place_button(encapandrebootbutton, 2, 2);
        }

        place_sep(2, 3, 1, 1);
        place_words(inittext.toString(), 40, 2, 4, 1);
        place_button(initbutton, 2, 5);

        if (mounted) {
            initbutton.setEnabled(false);
        }

        this.setVisible(true); // modal dialog: returns once it is closed
    }

    /**
     * One shared padding object used for every button placed by place_button.
     */
    private static Insets buttoninsets = new Insets(5, 5, 5, 5);

    /**
     * maxx 0 leaves the text unwrapped, which the status list uses; otherwise
     * StringUtil.splitString breaks it at maxx. heightx becomes the number of grid rows the label
     * spans.
     */
    private void place_words(String str, int maxx, int x, int y, int heightx) {
        if (maxx != 0) {
            str = StringUtil.splitString(str, maxx);
        }

        VBaseMultiLineLabel label = new VBaseMultiLineLabel(str, 10, 10, 0);
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridheight = heightx;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        this.contentPanel.placeComponent(label, constraints);
    }

    private void place_button(VButton but, int x, int y) {
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = x;
        constraints.gridy = y;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = buttoninsets;
        this.contentPanel.placeComponent(but, constraints);
    }

    // A separator one cell high is horizontal, a taller one vertical.

    private void place_sep(int x, int y, int widthx, int heightx) {
        VSeparator sep = new VSeparator();
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = widthx;
        constraints.gridheight = heightx;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = (heightx == 1) ? GridBagConstraints.HORIZONTAL : GridBagConstraints.VERTICAL;
        this.contentPanel.placeComponent(sep, constraints);
    }

    public void actionPerformed(ActionEvent evt) {
        // Only button presses are handled; events from any other source are ignored.
        if (!(evt.getSource() instanceof VButton)) {
            return;
        }

        if ((evt.getSource() == encaponlybutton) || (evt.getSource() == encapandrebootbutton)) {
            // A missing disk group closes the chooser with completed false, so doChecks returns
            // false and nothing is encapsulated.
            if (dgname == null) {
                String str = resource.getText("Specify a disk group for encapsulated disks.");
                VErrorDialog dlg = new VErrorDialog(str);

                dlg.setVisible(true);
                this.dispose();
                this.completed = false;

                return;
            }

            boolean reboot = false;

            if (evt.getSource() == encapandrebootbutton) {
                VQuestionDialog rebootQuestion = new VQuestionDialog(frame,
                        this.dialogtitle,
                        resource.getText("Reboot now?"));

                rebootQuestion.showHelp(false);
                rebootQuestion.showCancel(true);
                rebootQuestion.showNo(false);
                rebootQuestion.setConfirm(false);
                rebootQuestion.setVisible(true);

                // Cancel returns without disposing, so the chooser stays open and the user can
                // choose again.
                if (rebootQuestion.isCancel()) {
                    this.completed = false;
                    return;
                }

                // With No hidden, only Yes sets reboot; any other answer that is not Cancel
                // encapsulates without rebooting.
                if (rebootQuestion.isYes()) {
                    reboot = true;
                }
            }

            // completed holds the server result, so a failed call makes doChecks return false as
            // well.
            completed = callserver(frame, session, resource, dgname, disks, fdp,
                    newdg, shareddg, true, reboot, dmseedname, comment);
            this.dispose();

            return;
        }

        if (evt.getSource() == initbutton) {
            // Initialization never encapsulates or reboots.
            this.completed = callserver(frame, session, resource, dgname,
                    disks, fdp, newdg, shareddg, false, false, dmseedname,
                    comment);
            this.dispose();

            return;
        }
    }

    /**
     * Only meaningful after the modal constructor has returned.
     */
    private boolean answer() {
        return completed;
    }

}
