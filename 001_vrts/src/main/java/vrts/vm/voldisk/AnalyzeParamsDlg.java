/*
 * Shows and edits the analysis service's sampling rate, high and low limits for volumes, disks and
 * subdisks, and log file path. The constructor builds the form, then fetches the current
 * parameters from the session's analysis service and fills the fields. Pressing OK runs okCB,
 * which checks the fields, writes them back into the same parameters object and sends it to the
 * service. If the first fetch fails, the fields stay empty and OK is disabled, so only Cancel
 * remains useful.
 */
package vrts.vm.voldisk;

import com.compaq.zso.AttachConst;
import com.compaq.zso.AttachLayout;
import com.compaq.zso.Attachments;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VSlider;
import vrts.gui.widgets.VTextField;
import vrts.vm.analyze.AnalyzeParams;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;

class AnalyzeParamsDlg extends JDialog implements AttachConst, ActionListener {
	private VxClientSession session;
	private static VGuiListResourceBundle resource = VxClient.resource;
	/**
	 * Each entry is a lookup key for the resource bundle and also fixes the label order; the
	 * constructor uses indexes 0 to 7, so adding or reordering entries changes which label lands
	 * on which row.
	 */
	private static String[] labelStrings = {
	        "Sample Rate",
	        "Volume Parameters: High",
	        "Low",
	        "Disk Parameters: High",
	        "Low",
	        "Subdisk Parameters: High",
	        "Low",
	        "Log File:", };
	private VButton ok;
	private VButton cancel;
	private VFrame frame;
	private VIntegerTextField volHi;
	private VIntegerTextField volLo;
	private VIntegerTextField diskHi;
	private VIntegerTextField diskLo;
	private VIntegerTextField sdHi;
	private VIntegerTextField sdLo;
	private VSlider sampleRate;
	private Choice secMin;
	private VTextField logFile;

	private AnalyzeParams params;

	/**
	 * The layout is built top to bottom. Each row is attached below the label of the row above,
	 * and later widgets on a row reuse the shared attachments object.
	 */
	public AnalyzeParamsDlg(VxClientSession session, VFrame frame) {
		super(frame, resource.getText("Analysis Parameters"));
		this.frame = frame;
		this.session = session;
		Container container = getContentPane();
		Attachments attachments = new Attachments();
		container.setLayout(new AttachLayout());
		VLabel[] labels = new VLabel[labelStrings.length];
		int i = 0;
		int maxWidth = 0;
		// Finds the widest translated label so the first label can be sized to it. The later row
		// labels are aligned to that first label on both sides, which gives them all one column
		// width.
		for (i = 0; i < labels.length; i++) {
			labels[i] = new VLabel(resource.getText(labelStrings[i]));
			int labelWidth =
			        getFontMetrics(labels[i].getFont()).stringWidth(labels[i].getText());
			if (labelWidth > maxWidth)
				maxWidth = labelWidth;
		}
		labels[0].setSize(maxWidth + 10, 0);
		attachments.topAttachment = 1;
		attachments.leftAttachment = 1;
		container.add(labels[0], attachments);
		sampleRate = new VSlider();
		sampleRate.setMinimum(1);
		sampleRate.setMaximum(60);
		attachments.topAttachment = 4;
		attachments.leftAttachment = 3;
		container.add(sampleRate, attachments);
		secMin = new Choice();
		secMin.add(resource.getText("Seconds"));
		secMin.add(resource.getText("Minutes"));
		container.add(secMin, attachments);
		// The row settings tie each new row label under the previous row's component and to the
		// left and right edges of the first label. Changing topComponent before each add moves the
		// next row down.
		Attachments rowAttachments = new Attachments();
		rowAttachments.topAttachment = 3;
		rowAttachments.topComponent = sampleRate;
		rowAttachments.topOffset = 10;
		rowAttachments.leftAttachment = 4;
		rowAttachments.leftComponent = labels[0];
		rowAttachments.rightAttachment = 4;
		rowAttachments.rightComponent = labels[0];
		container.add(labels[1], rowAttachments);
		volHi = new VIntegerTextField(6);
		container.add(volHi, attachments);
		container.add(labels[2], attachments);
		volLo = new VIntegerTextField(6);
		container.add(volLo, attachments);
		// The next row hangs from the previous row's label, not from its text fields, which keeps
		// the label column as the vertical chain.
		rowAttachments.topComponent = labels[1];
		container.add(labels[3], rowAttachments);
		diskHi = new VIntegerTextField(6);
		container.add(diskHi, attachments);
		container.add(labels[4], attachments);
		diskLo = new VIntegerTextField(6);
		container.add(diskLo, attachments);
		rowAttachments.topComponent = labels[3];
		container.add(labels[5], rowAttachments);
		sdHi = new VIntegerTextField(6);
		container.add(sdHi, attachments);
		container.add(labels[6], attachments);
		sdLo = new VIntegerTextField(6);
		container.add(sdLo, attachments);
		rowAttachments.topComponent = labels[5];
		container.add(labels[7], rowAttachments);
		logFile = new VTextField(32);
		container.add(logFile, attachments);
		Container buttonPanel = new VPanel();
		ok = new VButton(resource.getText("Ok"));
		ok.addActionListener(this);
		buttonPanel.add(ok);
		cancel = new VButton(resource.getText("Cancel"));
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		rowAttachments.topComponent = labels[7];
		// The button panel resets the left and right attachments so that it is not pinned to the
		// width of the label column.
		rowAttachments.leftAttachment = 1;
		rowAttachments.rightAttachment = 1;
		container.add(buttonPanel, rowAttachments);
		// 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window frees the dialog just as
		// Cancel does.
		setDefaultCloseOperation(2);
		// If this fetch throws, params stays null and the method returns before filling any field.
		// Disabling OK keeps okCB, which writes into params, from being reached through that
		// button.
		try {
			params = session.services.analysisService.getParams();
		} catch (Exception exception) {
			System.out.println("IAnalyze.getParams " + exception);
			JOptionPane.showMessageDialog(frame, exception.toString(), resource
			        .getText("Server error"), 0);
			ok.setEnabled(false);
			return;
		}
		// The service keeps the rate in seconds, but the slider only reaches 60. A larger value is
		// shown in minutes using integer division, so 300 seconds shows as 5 with Minutes
		// selected.
		sampleRate.setValue(params.getSampleRate());
		if (params.getSampleRate() > 60) {
			sampleRate.setValue(params.getSampleRate() / 60);
			secMin.select(1);
		}
		volHi.setText(String.valueOf(params.getVolHighLimit()));
		volLo.setText(String.valueOf(params.getVolLowLimit()));
		diskHi.setText(String.valueOf(params.getDiskHighLimit()));
		diskLo.setText(String.valueOf(params.getDiskLowLimit()));
		sdHi.setText(String.valueOf(params.getSdHighLimit()));
		sdLo.setText(String.valueOf(params.getSdLowLimit()));
		logFile.setText(params.getLogFile());
	}

	/**
	 * Reads all six limits before it changes anything. Only when every pair passes does it copy
	 * the form into params, send it and close, so a rejected entry leaves both params and the
	 * dialog as they were.
	 */
	private void okCB() {
		long unusedVolHigh = 0L;
		long unusedVolLow = 0L;
		long unusedDiskHigh = 0L;
		long unusedDiskLow = 0L;
		long unusedSdHigh = 0L;
		long unusedSdLow = 0L;
		try {
			// Long.parseLong throws NumberFormatException for blank or non-numeric text. Every
			// such case reaches the one "limit field is blank" message in the catch below.
			long volHigh = Long.parseLong(volHi.getText());
			long volLow = Long.parseLong(volLo.getText());
			long diskHigh = Long.parseLong(diskHi.getText());
			long diskLow = Long.parseLong(diskLo.getText());
			long sdHigh = Long.parseLong(sdHi.getText());
			long sdLow = Long.parseLong(sdLo.getText());
			// Each high limit must be strictly greater than its low limit, so equal values such as
			// 50 and 50 are refused.
			if (volHigh > volLow && diskHigh > diskLow && sdHigh > sdLow) {
				// Turns the slider value back into seconds: 5 with Minutes selected, which is
				// index 1, becomes 300. With Seconds selected, 5 stays 5.
				params.setSampleRate(sampleRate.getValue()
				        * (secMin.getSelectedIndex() != 0 ? 60 : 1));
				params.setVolHighLimit(volHigh);
				params.setVolLowLimit(volLow);
				params.setDiskHighLimit(diskHigh);
				params.setDiskLowLimit(diskLow);
				params.setSdHighLimit(sdHigh);
				params.setSdLowLimit(sdLow);
				params.setLogFile(logFile.getText());
				try {
					session.services.analysisService.setParams(params);
				} catch (Exception exception) {
					JOptionPane.showMessageDialog(this, exception.toString(), resource
					        .getText("Server error"), 0);
				}
				// The dialog closes after a send attempt even when the service reported an error,
				// so the user sees the error message but the edited values are not kept.
				dispose();
			} else {
				VErrorDialog errorDialog = new VErrorDialog(frame, resource
				        .getText("Input error"), resource
				        .getText("High limit must be greater than Low limit"));
				errorDialog.setVisible(true);
				return;
			}
		} catch (NumberFormatException e) {
			VErrorDialog errorDialog = new VErrorDialog(frame, resource
			        .getText("Input error"), resource.getText("limit field is blank"));
			errorDialog.setVisible(true);
			return;
		}
	}

	/**
	 * Only Cancel is tested by identity. Any other source, in practice the OK button, is handled
	 * as a confirm.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == cancel) {
			dispose();
		} else {
			okCB();
		}
	}
}
