/*
 * Builds a search form with six criteria rows. Each row pairs a choice list with a text field:
 * domain name, volume name, fileset name, and domain, volume and fileset size. Every choice change
 * rechecks all rows, opening or clearing text fields, and keeps volume and fileset criteria
 * mutually exclusive. When a search starts, the selections are encoded as bit flags and numeric
 * criteria codes in the shared advfsSearch object. That object is passed to the remote advfs
 * service, and the returned table replaces whatever the results grid showed.
 */
package vrts.advfs;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VSizeTextField;
import vrts.gui.widgets.VTextField;
import vrts.vm.tools.SearchPanel;
import vrts.vm.tools.VMObjectSearch;
import vrts.vxfw.services.tables.VxRemoteTable;

public class AdvfsSearchPanel extends SearchPanel implements ItemListener 
{

    private VChoice volName_choice;
    private VTextField volName_txt;
    private VChoice fsetName_choice;
    private VTextField fsetName_txt;
    private VChoice domainName_choice;
    private VTextField domainName_txt;
    private VChoice domainSize_choice;
    private VSizeTextField domainSize_txt;
    private VChoice volumeSize_choice;
    private VSizeTextField volumeSize_txt;
    private VChoice fsetSize_choice;
    private VSizeTextField fsetSize_txt;
    /**
     * Holds the table from the latest doSearch call. A RemoteException skips the assignment and
     * leaves the previous value in place.
     */
    private VxRemoteTable resultsTable;

    /** This is reference to the AdvfsSearch object to get the selected 
     *  Search criteria.
     */
    public AdvfsSearch advfsSearch = new AdvfsSearch();
  
    public AdvfsSearchPanel(VMObjectSearch p)
    {
        super(p);
        setFont(VPanel.vup.getFontPreference("systemFont"));
        VPanel anyPanel;
        // criteria_pnl is inherited from SearchPanel and places the choice column left of the
        // text-field column. Each choice stays level with its own text field because the six rows
        // are added to both grids in the same order.
        criteria_pnl = new VPanel();
        criteria_pnl.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 10));
        Container choicesPanel = new VPanel();
        choicesPanel.setLayout(new GridLayout(6, 1, 5, 7));
        Container textFieldPanel = new VPanel();
        textFieldPanel.setLayout(new GridLayout(6, 1, 5, 5));
        criteria_pnl.add(choicesPanel);
        criteria_pnl.add(textFieldPanel);
        // The domain list has no leading placeholder: index 0 is already "Any Domain", so its
        // indexes run one lower than those of the volume and fileset lists.
        domainName_choice =  new VChoice();
        domainName_choice.addItemListener(this);
        domainName_choice.add(resource.getText("Any Domain"));
        domainName_choice.add(resource.getText("Domain Contains:"));
        domainName_choice.add(resource.getText("Domain Starts With:"));
        domainName_choice.add(resource.getText("Domain Ends With:"));
        domainName_choice.add(resource.getText("Domain Is:"));
        domainName_choice.add(resource.getText("Domain Is Not:"));
        domainName_choice.add(resource.getText("Domain Does Not Contain:"));
        domainName_txt = new VTextField(15);
        // Text fields start read-only; itemStateChanged opens them once a choice that needs text
        // is picked.
        domainName_txt.setEditable(false);
        choicesPanel.add(domainName_choice);
        textFieldPanel.add(domainName_txt);
        // Index 0 ("Volume") means no volume criterion, index 1 ("Any Volume") selects volumes
        // with no name filter, and indexes 2 to 7 need text.
        volName_choice =  new VChoice();
        volName_choice.addItemListener(this);
        volName_choice.add(resource.getText("Volume"));
        volName_choice.add(resource.getText("Any Volume"));
        volName_choice.add(resource.getText("Volume Contains:"));
        volName_choice.add(resource.getText("Volume Starts With:"));
        volName_choice.add(resource.getText("Volume Ends With:"));
        volName_choice.add(resource.getText("Volume Is:"));
        volName_choice.add(resource.getText("Volume Is Not:"));
        volName_choice.add(resource.getText("Volume Does Not Contain:"));
        volName_txt = new VTextField(15);
        volName_txt.setEditable(false);
        choicesPanel.add(volName_choice);
        textFieldPanel.add(volName_txt);
        fsetName_choice =  new VChoice();
        fsetName_choice.addItemListener(this);
        fsetName_choice.add(resource.getText("Fileset"));
        fsetName_choice.add(resource.getText("Any Fileset"));
        fsetName_choice.add(resource.getText("Fileset Contains:"));
        fsetName_choice.add(resource.getText("Fileset Starts With:"));
        fsetName_choice.add(resource.getText("Fileset Ends With:"));
        fsetName_choice.add(resource.getText("Fileset Is:"));
        fsetName_choice.add(resource.getText("Fileset Is Not:"));
        fsetName_choice.add(resource.getText("Fileset Does Not Contain:"));
        fsetName_txt = new VTextField(15);
        fsetName_txt.setEditable(false);
        choicesPanel.add(fsetName_choice);
        textFieldPanel.add(fsetName_txt);
        anyPanel = new VPanel();
        domainSize_choice =  new VChoice();
        domainSize_choice.addItemListener(this);
        domainSize_choice.add(resource.getText("Any Domain Size")); 
        domainSize_choice.add(resource.getText("Domain Size = "));
        domainSize_choice.add(resource.getText("Domain Size > "));
        domainSize_choice.add(resource.getText("Domain Size < "));
        domainSize_txt = new VSizeTextField(15);
        domainSize_txt.setEditable(false);
        choicesPanel.add(domainSize_choice);
        textFieldPanel.add(domainSize_txt);
        anyPanel = new VPanel();
        volumeSize_choice =  new VChoice();
        volumeSize_choice.addItemListener(this);
        volumeSize_choice.add(resource.getText("Any Volume Size")); 
        volumeSize_choice.add(resource.getText("Volume Size = "));
        volumeSize_choice.add(resource.getText("Volume Size > "));
        volumeSize_choice.add(resource.getText("Volume Size < "));
        volumeSize_txt = new VSizeTextField(15);
        volumeSize_txt.setEditable(false);
        choicesPanel.add(volumeSize_choice);
        textFieldPanel.add(volumeSize_txt);
        anyPanel = new VPanel();
        fsetSize_choice =  new VChoice();
        fsetSize_choice.addItemListener(this);
        fsetSize_choice.add(resource.getText("Any Fileset Size")); 
        fsetSize_choice.add(resource.getText("Fileset Size = "));
        fsetSize_choice.add(resource.getText("Fileset Size > "));
        fsetSize_choice.add(resource.getText("Fileset Size < "));
        fsetSize_txt = new VSizeTextField(15);
        fsetSize_txt.setEditable(false);
        choicesPanel.add(fsetSize_choice);
        textFieldPanel.add(fsetSize_txt);
        createGui();
    }

    /**
     * Recomputes the state of every row from the current selections on any item event, without
     * checking which choice fired. The result therefore depends only on the combination now
     * selected.
     */
    public void itemStateChanged(ItemEvent e)
    {

        if(domainName_choice.getSelectedIndex() == 0)
        {
           domainName_txt.setText("");
           domainName_txt.setEditable(false);
        }
	else
        {
           domainName_txt.setEditable(true);
        }

        // Index 0 drops the volume filter, so the volume size choice is reset and the fileset
        // controls are unlocked again.
        if(volName_choice.getSelectedIndex() == 0){
           volName_txt.setText("");
           volName_txt.setEditable(false);
           volumeSize_choice.select(0);
           fsetName_choice.setEnabled(true);
           fsetSize_choice.setEnabled(true);
        }
        else
        {
           // Index 1 is "Any Volume", which needs no text, so only indexes 2 and up open the
           // field.
           if(volName_choice.getSelectedIndex() > 1)
              volName_txt.setEditable(true);
           else
           {
              volName_txt.setText("");
              volName_txt.setEditable(false);
           }

           volumeSize_choice.setEnabled(true);
           // Any volume choice locks fileset name and size, and the fileset block below does the
           // mirror image, so the form cannot combine volume and fileset criteria.
           fsetName_choice.setEnabled(false);
           fsetSize_choice.select(0);
           fsetSize_choice.setEnabled(false);
        }
 
        // With a volume picked, the fileset choice sits at index 0, so this branch runs and only
        // re-enables the volume choices, leaving the volume block's locks on the fileset controls
        // intact.
        if(fsetName_choice.getSelectedIndex() == 0)
        {
           fsetName_txt.setText("");
           fsetName_txt.setEditable(false);
           fsetSize_choice.select(0);
           volName_choice.setEnabled(true);
           volumeSize_choice.setEnabled(true);
        }
        else{
           if(fsetName_choice.getSelectedIndex() > 1){
              fsetName_txt.setEditable(true);
           }
           else{
              fsetName_txt.setText("");
              fsetName_txt.setEditable(false);
           }
           fsetSize_choice.setEnabled(true);
           volName_choice.setEnabled(false);
           volumeSize_choice.select(0);
           volumeSize_choice.setEnabled(false);
       }         

       // Size rows are checked after the name rows so the select(0) resets made above already
       // count. A size choice forced back to index 0 has its text cleared and locked in this same
       // call.
       if(domainSize_choice.getSelectedIndex() == 0)
       {
            domainSize_txt.setText("");
            domainSize_txt.setEditable(false);
       }
       else{
            domainSize_txt.setEditable(true);
       }

       if(volumeSize_choice.getSelectedIndex() == 0)
       {
            volumeSize_txt.setText("");
            volumeSize_txt.setEditable(false);
       }
       else{
            volumeSize_txt.setEditable(true);
       }

       if(fsetSize_choice.getSelectedIndex() == 0)
       {
            fsetSize_txt.setText("");
            fsetSize_txt.setEditable(false);
        }
        else
        {
            fsetSize_txt.setEditable(true);
        }

        }    


    /** This method copies the selected search criteria into the AdvfsSearch object */
    private void setCriteria()
    {
        // initialize runs before any field is set, since the steps below assign only the rows the
        // user chose and leave the rest as initialize left them.
        advfsSearch.initialize();
        // Text is read only from editable fields, so a row at an "Any" or placeholder index
        // contributes no name; leading and trailing spaces are trimmed.
        if(domainName_txt.isEditable() == true)
        {
            advfsSearch.domainName = domainName_txt.getText(); 
            advfsSearch.domainName = advfsSearch.domainName.trim();
        }
        // searchType collects one bit per group: 2 for domain name, 1 for volume name, 0x400 for
        // fileset name, and 4 shared by all three size rows. For example, "Domain Is:" (index 4)
        // with "Fileset Contains:" (index 2) gives searchType 0x402, domSearchCriteria 12 and
        // fsetSearchCriteria 10.
        if(domainName_choice.getSelectedIndex() != 0)
           advfsSearch.searchType |= 2;
        //Domain contains
        if(domainName_choice.getSelectedIndex() == 1)
           advfsSearch.domSearchCriteria = 10;
        //Domain starts with
        else if(domainName_choice.getSelectedIndex() == 2)
           advfsSearch.domSearchCriteria = 11;
        //Domain ends with
        else if(domainName_choice.getSelectedIndex() == 3)
           advfsSearch.domSearchCriteria = 14;
        //Domain is
        else if(domainName_choice.getSelectedIndex() == 4)
           advfsSearch.domSearchCriteria = 12;
        // Domain is not
        else if(domainName_choice.getSelectedIndex() == 5)
           advfsSearch.domSearchCriteria = 13;
        // Domain does not contains
        else if(domainName_choice.getSelectedIndex() == 6)
           advfsSearch.domSearchCriteria = 15;
        
        //                 -----------------------  Volume Name----------------
        if(volName_txt.isEditable() == true)
        {
            advfsSearch.volumeName = volName_txt.getText(); 
            advfsSearch.volumeName = advfsSearch.volumeName.trim();
        }
        // Volume indexes run one higher than the matching domain ones: "Volume Starts With:" is
        // index 3 and maps to 11, the same code as "Domain Starts With:" at index 2. Index 1 sets
        // bit 1 and criteria 9 but no name, because itemStateChanged keeps its text read-only.
        if(volName_choice.getSelectedIndex() != 0)
           advfsSearch.searchType |= 1;
        if(volName_choice.getSelectedIndex() == 1) // Any volume
           advfsSearch.volSearchCriteria = 9;

        //Volume contains
        if(volName_choice.getSelectedIndex() == 2)
           advfsSearch.volSearchCriteria = 10;
        // Volume starts with
        else if(volName_choice.getSelectedIndex() == 3)
           advfsSearch.volSearchCriteria = 11;
        // Volume ends with
        else if(volName_choice.getSelectedIndex() == 4)
           advfsSearch.volSearchCriteria = 14;
        // Volume is
        else if(volName_choice.getSelectedIndex() == 5)
           advfsSearch.volSearchCriteria = 12;
        // Volume is not
        else if(volName_choice.getSelectedIndex() == 6)
           advfsSearch.volSearchCriteria = 13;
        // Volume does not contain
        else if(volName_choice.getSelectedIndex() == 7)
           advfsSearch.volSearchCriteria = 15;

	//---------------------------Fileset Name-----------------
        if(fsetName_txt.isEditable() == true)
        {
            advfsSearch.fsetName = fsetName_txt.getText(); 
            advfsSearch.fsetName = advfsSearch.fsetName.trim();
        }
        // Fileset name uses exactly the volume mapping, but flags searchType with 0x400.
        if(fsetName_choice.getSelectedIndex() != 0)
           advfsSearch.searchType |= 0x400;
        if(fsetName_choice.getSelectedIndex() == 1) //Any Fsets
           advfsSearch.fsetSearchCriteria = 9;

        //Fset contains
        if(fsetName_choice.getSelectedIndex() == 2)
           advfsSearch.fsetSearchCriteria = 10;
        // Fset starts with
        else if(fsetName_choice.getSelectedIndex() == 3)
           advfsSearch.fsetSearchCriteria = 11;
        // Fset ends with
        else if(fsetName_choice.getSelectedIndex() == 4)
           advfsSearch.fsetSearchCriteria = 14;
        // Fset is
        else if(fsetName_choice.getSelectedIndex() == 5)
           advfsSearch.fsetSearchCriteria = 12;
        // Fset is not
        else if(fsetName_choice.getSelectedIndex() == 6)
           advfsSearch.fsetSearchCriteria = 13;
        // Fset does not contain
        else if(fsetName_choice.getSelectedIndex() == 7)
           advfsSearch.fsetSearchCriteria = 15;
	
// ----------------------------- Domain size ---------------------
        advfsSearch.domainTotalSize = domainSize_txt.valueOf();
        // The size value is copied even when the choice is at index 0; only the choice decides
        // whether bit 4 is set. Size codes are 20 for =, 21 for > and 22 for <.
        if(domainSize_choice.getSelectedIndex() != 0)
           advfsSearch.searchType |= 4;
        //Domain Size =
        if(domainSize_choice.getSelectedIndex() == 1)
           advfsSearch.domainSizeCriteria = 20;
        // Domain Size Greater than
        else if(domainSize_choice.getSelectedIndex() == 2)
           advfsSearch.domainSizeCriteria = 21;
	// Domain Size is less than
        else if(domainSize_choice.getSelectedIndex() == 3)
           advfsSearch.domainSizeCriteria = 22;

//------------------------------ Fileset Size -----------------------
        advfsSearch.fsetTotalSize = fsetSize_txt.valueOf();
        // This is the same bit 4 the domain size sets, so searchType alone cannot tell which size
        // rows are active; the per-row size criteria fields show that.
        if(fsetSize_choice.getSelectedIndex() != 0)
           advfsSearch.searchType |= 4;
        //Fileset Size =
        if(fsetSize_choice.getSelectedIndex() == 1)
           advfsSearch.fsetSizeCriteria = 20;
        // Fileset Size Greater than
        else if(fsetSize_choice.getSelectedIndex() == 2)
           advfsSearch.fsetSizeCriteria = 21;
        // Fileset Size is less than
        else if(fsetSize_choice.getSelectedIndex() == 3)
           advfsSearch.fsetSizeCriteria = 22;

//----------------------------- Volume Size -------------------------
       advfsSearch.volumeTotalSize = volumeSize_txt.valueOf();
       if(volumeSize_choice.getSelectedIndex() != 0)
          advfsSearch.searchType |= 4;
        //Volume Size =
        if(volumeSize_choice.getSelectedIndex() == 1)
           advfsSearch.volumeSizeCriteria = 20;
        // Volume Size Greater than
        else if(volumeSize_choice.getSelectedIndex() == 2)
           advfsSearch.volumeSizeCriteria = 21;
        // Volume Size is less than
        else if(volumeSize_choice.getSelectedIndex() == 3)
           advfsSearch.volumeSizeCriteria = 22;
      }

    /** This method accomplishes the search process */
    public void begin_search()
    {
         // Criteria are encoded before the remote call, so doSearch receives the form as it stands
         // now.
         setCriteria();
        parent.setInfoMessage(resource.getText("Searching..."));
        try
        {
            resultsTable = session.services.advfsService.doSearch(advfsSearch);
        }
        catch (RemoteException ecpt)
        {
            // On failure, and on a null result below, the grid is cleared and the method returns
            // before setCurrentSearchPanel. The panel is therefore registered only after results
            // are displayed.
            parent.setInfoMessage(resource.getText("Search failed!"));
            // clear the results grid.
            tableGrid.deleteAllRows();
            tableGrid.observeTable(false);
            return;
        }
        if (resultsTable == null)
        {
            // A null table is reported as no match, separately from a failed call.
            parent.setInfoMessage(resource.getText("No object(s) found"));
            // clear the results grid.
            tableGrid.deleteAllRows();
            tableGrid.observeTable(false);
            return;
        }
        parent.setInfoMessage(resource.getText("Display results..."));
        // clear the results grid.
        tableGrid.deleteAllRows();
        tableGrid.observeTable(false);
        // Old rows are deleted first, so results of different searches never mix in the grid.
        tableGrid.displayRows(resultsTable, true);
        parent.setInfoMessage(" ");
        parent.setCurrentSearchPanel(this);
    }

    /**
     * Always returns a single space; no description is built from the chosen criteria.
     */
    public String getFilterDescription()
    {
	return " ";
    }
}
