/*
 * Builds a disk search form with five criteria (disk name, disk group, device name, total size,
 * free size), each a drop-down paired with an input field. itemStateChanged keeps a field editable
 * only while its drop-down is off index 0, the "any" entry. begin_search runs setCriteria to copy
 * the controls into the shared diskSearch object and rebuild the text in sb. It then fetches the
 * disk table from the server once, caches it, and hands both to dofilter. getFilterDescription
 * returns the text from the most recent setCriteria, so it is empty until the first search.
 */
package vrts.vm.tools;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VSizeTextField;
import vrts.gui.widgets.VTextField;
import vrts.vxfw.services.tables.VxRemoteTable;

public class DiskSearchPanel extends SearchPanel implements ItemListener
{
    private VChoice dg_choice;
    private VTextField dg_txt;
    private VChoice da_choice;
    private VTextField da_txt;
    private VChoice dm_choice;
    private VTextField dm_txt;
    private VChoice totalSize_choice;
    private VSizeTextField totalSize_txt;
    private VChoice freeSize_choice;
    private VSizeTextField freeSize_txt;
    /**
     * Cached disk table, loaded on the first search and reused by later ones; it stays null while
     * fetching keeps failing, so each search retries the fetch.
     */
    private VxRemoteTable basetable;
    /**
     * Reused for every search; setCriteria resets searchType each time, but a criteria code left
     * from an earlier search is harmless because its searchType bit is not set.
     */
    private DiskSearch diskSearch = new DiskSearch();
    /**
     * Holds the filter description; cleared at the start of every setCriteria call.
     */
    private StringBuffer sb = new StringBuffer();

    public DiskSearchPanel(VMObjectSearch search)
    {
        super(search);
        setFont(VPanel.vup.getFontPreference("systemFont"));
        criteria_pnl = new VPanel();
        criteria_pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
        Container choicePanel = new VPanel();
        // Five rows, one per criterion; both grids get the same row count and are filled in the
        // same order so each drop-down lines up beside its field.
        choicePanel.setLayout(new GridLayout(5, 1, 5, 5));
        Container fieldPanel = new VPanel();
        fieldPanel.setLayout(new GridLayout(5, 1, 5, 5));
        criteria_pnl.add(choicePanel);
        criteria_pnl.add(fieldPanel);
        dm_choice = new VChoice();
        dm_choice.addItemListener(this);
        dm_choice.add(resource.getText("Any Disk Name:"));
        dm_choice.add(resource.getText("Disk Name Contains:"));
        dm_choice.add(resource.getText("Disk Name Starts With:"));
        dm_choice.add(resource.getText("Disk Name Ends With:"));
        dm_choice.add(resource.getText("Disk Name Is:"));
        dm_choice.add(resource.getText("Disk Name Is Not:"));
        dm_choice.add(resource.getText("Disk Name Does Not Contain:"));
        // Starts read-only because the drop-down starts on index 0 ("any"); itemStateChanged makes
        // it editable once another entry is chosen.
        dm_txt = new VTextField(15);
        dm_txt.setEditable(false);
        choicePanel.add(dm_choice);
        fieldPanel.add(dm_txt);
        dg_choice = new VChoice();
        dg_choice.addItemListener(this);
        dg_choice.add(resource.getText("Any Disk Group:"));
        dg_choice.add(resource.getText("Disk Group Contains:"));
        dg_choice.add(resource.getText("Disk Group Starts With:"));
        dg_choice.add(resource.getText("Disk Group Ends With:"));
        dg_choice.add(resource.getText("Disk Group Is:"));
        dg_choice.add(resource.getText("Disk Group Is Not:"));
        dg_choice.add(resource.getText("Disk Group Does Not Contain:"));
        dg_txt = new VTextField(15);
        dg_txt.setEditable(false);
        choicePanel.add(dg_choice);
        fieldPanel.add(dg_txt);
        da_choice = new VChoice();
        da_choice.addItemListener(this);
        da_choice.add(resource.getText("Any Device Name:"));
        da_choice.add(resource.getText("Device Name Contains:"));
        da_choice.add(resource.getText("Device Name Starts With:"));
        da_choice.add(resource.getText("Device Name Ends With:"));
        da_choice.add(resource.getText("Device Name Is:"));
        da_choice.add(resource.getText("Device Name Is Not:"));
        da_choice.add(resource.getText("Device Name Does Not Contain:"));
        da_txt = new VTextField(15);
        da_txt.setEditable(false);
        choicePanel.add(da_choice);
        fieldPanel.add(da_txt);
        new VPanel();
        totalSize_choice = new VChoice();
        totalSize_choice.addItemListener(this);
        totalSize_choice.add(resource.getText("Any Total Size"));
        totalSize_choice.add(resource.getText("Total Size = "));
        totalSize_choice.add(resource.getText("Total Size > "));
        totalSize_choice.add(resource.getText("Total Size < "));
        // Size input; setCriteria reads it through valueOf as a number rather than as text.
        totalSize_txt = new VSizeTextField(15);
        totalSize_txt.setEditable(false);
        choicePanel.add(totalSize_choice);
        fieldPanel.add(totalSize_txt);
        new VPanel();
        freeSize_choice = new VChoice();
        freeSize_choice.addItemListener(this);
        freeSize_choice.add(resource.getText("Any Free Size"));
        freeSize_choice.add(resource.getText("Free Size = "));
        freeSize_choice.add(resource.getText("Free Size > "));
        freeSize_choice.add(resource.getText("Free Size < "));
        freeSize_txt = new VSizeTextField(15);
        freeSize_txt.setEditable(false);
        choicePanel.add(freeSize_choice);
        fieldPanel.add(freeSize_txt);
        // Runs after all five rows have been added to criteria_pnl.
        createGui();
    }

    /**
     * Every change re-evaluates all five rows rather than only the one that fired, so the event
     * argument is never read.
     */
    public void itemStateChanged(ItemEvent event)
    {
        if(da_choice.getSelectedIndex() == 0)
        {
            // Clearing the text on "any" means setCriteria reads an empty name, so the description
            // shows just "Any Device Name" with no "=value".
            da_txt.setText("");
            da_txt.setEditable(false);
        } else
        {
            da_txt.setEditable(true);
        }
        if(dg_choice.getSelectedIndex() == 0)
        {
            dg_txt.setText("");
            dg_txt.setEditable(false);
        } else
        {
            dg_txt.setEditable(true);
        }
        if(dm_choice.getSelectedIndex() == 0)
        {
            dm_txt.setText("");
            dm_txt.setEditable(false);
        } else
        {
            dm_txt.setEditable(true);
        }
        if(totalSize_choice.getSelectedIndex() == 0)
        {
            totalSize_txt.setText("");
            totalSize_txt.setEditable(false);
        } else
        {
            totalSize_txt.setEditable(true);
        }
        if(freeSize_choice.getSelectedIndex() == 0)
        {
            freeSize_txt.setText("");
            freeSize_txt.setEditable(false);
        } else
        {
            freeSize_txt.setEditable(true);
        }
    }

    // Fills diskSearch from the controls and builds the filter description in sb.
    private void setCriteria()
    {
        sb.setLength(0);
        boolean anyPending = false;
        // Rebuilt from zero as a bit set: 2 disk group, 128 device name, 64 disk name, 4 total
        // size, 8 free size.
        diskSearch.searchType = 0;
        diskSearch.searchDgName = dg_txt.getText();
        diskSearch.searchDgName = diskSearch.searchDgName.trim();
        String dgText = null;
        if(dg_choice.getSelectedIndex() != 0)
            diskSearch.searchType |= 2;
        // Name codes do not follow the drop-down order: index 1 gives 10 (contains), 2 gives 11
        // (starts with), 3 gives 14 (ends with), 4 gives 12 (is), 5 gives 13 (is not), 6 gives 15
        // (does not contain).
        if(dg_choice.getSelectedIndex() == 1)
        {
            diskSearch.dgNameCriteria = 10;
            dgText = resource.getText("Disk Group Name Contains");
        } else
        if(dg_choice.getSelectedIndex() == 2)
        {
            diskSearch.dgNameCriteria = 11;
            dgText = resource.getText("Disk Group Name Starts With");
        } else
        if(dg_choice.getSelectedIndex() == 3)
        {
            diskSearch.dgNameCriteria = 14;
            dgText = resource.getText("Disk Group Name Ends With");
        } else
        if(dg_choice.getSelectedIndex() == 4)
        {
            diskSearch.dgNameCriteria = 12;
            dgText = resource.getText("Disk Group Name Is");
        } else
        if(dg_choice.getSelectedIndex() == 5)
        {
            diskSearch.dgNameCriteria = 13;
            dgText = resource.getText("Disk Group Name Is Not");
        } else
        if(dg_choice.getSelectedIndex() == 6)
        {
            diskSearch.dgNameCriteria = 15;
            dgText = resource.getText("Disk Group Name Does Not Contain");
        }
        String equalsSign = "=";
        String separator = "; ";
        // anyPending marks an "any" choice, for which "=value" is appended only if the field still
        // holds text.
        if(dgText == null)
        {
            anyPending = true;
            dgText = resource.getText("Any Disk Group");
        }
        sb.append(dgText);
        String daText = null;
        // Example: "Is" with "dg1" yields "Disk Group Name Is=dg1; ", while "any" with an empty
        // field yields "Any Disk Group; ".
        if(!anyPending || !diskSearch.searchDgName.equals(""))
        {
            sb.append(equalsSign).append(diskSearch.searchDgName);
            anyPending = false;
        }
        sb.append(separator);
        diskSearch.searchDaName = da_txt.getText();
        diskSearch.searchDaName = diskSearch.searchDaName.trim();
        if(da_choice.getSelectedIndex() != 0)
            diskSearch.searchType |= 128;
        if(da_choice.getSelectedIndex() == 1)
        {
            diskSearch.daNameCriteria = 10;
            daText = resource.getText(" DA Name Contains");
        } else
        if(da_choice.getSelectedIndex() == 2)
        {
            diskSearch.daNameCriteria = 11;
            daText = resource.getText(" DA Name Starts With");
        } else
        if(da_choice.getSelectedIndex() == 3)
        {
            diskSearch.daNameCriteria = 14;
            daText = resource.getText(" DA Name Ends With");
        } else
        if(da_choice.getSelectedIndex() == 4)
        {
            diskSearch.daNameCriteria = 12;
            daText = resource.getText(" DA Name Is");
        } else
        if(da_choice.getSelectedIndex() == 5)
        {
            diskSearch.daNameCriteria = 13;
            daText = resource.getText(" DA Name Is Not");
        } else
        if(da_choice.getSelectedIndex() == 6)
        {
            diskSearch.daNameCriteria = 15;
            daText = resource.getText(" DA Name Does Not Contain");
        }
        // Reset is needed because anyPending stays true after an "any" group with empty text;
        // without it a chosen device operator with an empty field would lose its "=".
        anyPending = false;
        if(daText == null)
        {
            anyPending = true;
            daText = resource.getText("Any DA Name");
        }
        sb.append(daText);
        String dmText = null;
        if(!anyPending || !diskSearch.searchDaName.equals(""))
        {
            sb.append(equalsSign).append(diskSearch.searchDaName);
            anyPending = false;
        }
        sb.append(separator);
        diskSearch.searchDmName = dm_txt.getText();
        diskSearch.searchDmName = diskSearch.searchDmName.trim();
        if(dm_choice.getSelectedIndex() != 0)
            diskSearch.searchType |= 64;
        if(dm_choice.getSelectedIndex() == 1)
        {
            diskSearch.dmNameCriteria = 10;
            dmText = resource.getText(" DM Name Contains");
        } else
        if(dm_choice.getSelectedIndex() == 2)
        {
            diskSearch.dmNameCriteria = 11;
            dmText = resource.getText(" DM Name Starts With");
        } else
        if(dm_choice.getSelectedIndex() == 3)
        {
            diskSearch.dmNameCriteria = 14;
            dmText = resource.getText(" DM Name Ends With");
        } else
        if(dm_choice.getSelectedIndex() == 4)
        {
            diskSearch.dmNameCriteria = 12;
            dmText = resource.getText(" DM Name Is");
        } else
        if(dm_choice.getSelectedIndex() == 5)
        {
            diskSearch.dmNameCriteria = 13;
            dmText = resource.getText(" DM Name Is Not");
        } else
        if(dm_choice.getSelectedIndex() == 6)
        {
            diskSearch.dmNameCriteria = 15;
            dmText = resource.getText(" DM Name Does Not Contain");
        }
        anyPending = false;
        if(dmText == null)
        {
            anyPending = true;
            dmText = resource.getText("Any DM Name");
        }
        sb.append(dmText);
        String totalSizeText = null;
        if(!anyPending || !diskSearch.searchDmName.equals(""))
        {
            sb.append(equalsSign).append(diskSearch.searchDmName);
            anyPending = false;
        }
        sb.append(separator);
        // Read whatever the choice is; under "any" a value of 0 is left out of the description, a
        // nonzero one is still shown.
        diskSearch.searchTotalSize = totalSize_txt.valueOf();
        if(totalSize_choice.getSelectedIndex() != 0)
            diskSearch.searchType |= 4;
        // Size codes: index 1 gives 20 (equals), 2 gives 21 (greater than), 3 gives 22 (less
        // than); e.g. "Total Size > " with 1024 describes as "Size Greater Than=1024; ".
        if(totalSize_choice.getSelectedIndex() == 1)
        {
            diskSearch.totalSizeCriteria = 20;
            totalSizeText = resource.getText("Size Equals");
        } else
        if(totalSize_choice.getSelectedIndex() == 2)
        {
            diskSearch.totalSizeCriteria = 21;
            totalSizeText = resource.getText("Size Greater Than");
        } else
        if(totalSize_choice.getSelectedIndex() == 3)
        {
            diskSearch.totalSizeCriteria = 22;
            totalSizeText = resource.getText("Size Less Than");
        }
        anyPending = false;
        if(totalSizeText == null)
        {
            totalSizeText = resource.getText("Any Total Size");
            anyPending = true;
        }
        sb.append(totalSizeText);
        String freeSizeText = null;
        if(!anyPending || diskSearch.searchTotalSize != 0L)
        {
            sb.append(equalsSign).append(diskSearch.searchTotalSize);
            anyPending = false;
        }
        sb.append(separator);
        diskSearch.searchFreeSize = freeSize_txt.valueOf();
        if(freeSize_choice.getSelectedIndex() != 0)
            diskSearch.searchType |= 8;
        if(freeSize_choice.getSelectedIndex() == 1)
        {
            diskSearch.freeSizeCriteria = 20;
            freeSizeText = resource.getText("Size Equals");
        } else
        if(freeSize_choice.getSelectedIndex() == 2)
        {
            diskSearch.freeSizeCriteria = 21;
            freeSizeText = resource.getText("Size Greater Than");
        } else
        if(freeSize_choice.getSelectedIndex() == 3)
        {
            diskSearch.freeSizeCriteria = 22;
            freeSizeText = resource.getText("Size Less Than");
        }
        anyPending = false;
        if(freeSizeText == null)
        {
            freeSizeText = resource.getText("Any Free Size");
            anyPending = true;
        }
        sb.append(freeSizeText);
        if(!anyPending || diskSearch.searchFreeSize != 0L)
        {
            sb.append(equalsSign).append(diskSearch.searchFreeSize);
        }
        // The separator follows the last segment too, so the description always ends with "; ".
        sb.append(separator);
    }

    public void begin_search()
    {
        // Criteria are refreshed before filtering so dofilter and getFilterDescription both see
        // the current controls.
        setCriteria();
        // Fetched only once per panel; later searches filter the same cached table rather than
        // requesting a new one.
        if(basetable == null)
        {
            try
            {
                basetable = session.vmServer.getAllDiskTable2();
            }
            catch(Exception exception)
            {
                // On failure the user is told the search failed, and basetable stays null so the
                // next search tries again.
                parent.setInfoMessage(resource.getText("Search failed!"));
            }
        }
        dofilter(basetable, diskSearch);
        parent.setCurrentSearchPanel(this);
    }

    public String getFilterDescription()
    {
        // Returns the text from the last setCriteria call; before any search this is empty.
        return sb.toString();
    }
}
