/*
 * Builds a "Debug" menu for a VFrame. It holds a "Messages" submenu of per-category checkboxes
 * that mirror static flags in Bug, plus actions that run the garbage collector, refresh the main
 * grid, show the table cache, dump the selection and preferences, toggle the alert status and set
 * the wait-cursor preference. The menu registers itself as the ActionListener of each plain item
 * and the ItemListener of each checkbox, so every event arrives in actionPerformed or
 * itemStateChanged, which branch on the event source by reference. Checkbox states are copied from
 * Bug once, at construction; after that, itemStateChanged and the On/Off items keep the checkboxes
 * and Bug in step.
 */
package vrts.vm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import vrts.gui.dialogs.VFindPreferenceDialog;
import vrts.gui.menus.VCheckboxMenuItem;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuItem;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxTableCacheDialog;

public final class DebugMenu extends VMenu implements ActionListener, ItemListener
  ,VCleanup
{
  boolean debug = true;
  /**
   * Shared preference store; the wait-cursor checkbox reads its initial state from the
   * useWaitCursor key here and writes changes back to it.
   */
  private VUserPreference vup = VUserPreference.getVUserPreference();
  VFrame frameParent;
  VxSelection selection;
  /**
   * Status area singleton, used by the Toggle Alert Status action.
   */
  VmStatusArea sArea = VmStatusArea.getVmStatusArea();

  VMenu debug_menu;
  /**
   * Checkboxes for Bug message categories plus the wait-cursor option; itemStateChanged identifies
   * each one by comparing it by reference with the event source.
   */
  VCheckboxMenuItem 
    test, 
    thread, 
    trace, 
    net, 
    monitor, 
    stack, 
    table,
    finalize,
    command,
    authorization, 
    vxvm,
    arr,
    observer,
    dselection,
    tableupdate,
    security,
    explorer,
    i18n,
    prism,
    waitCursor;  
  /**
   * Plain command items; actionPerformed picks its branch by comparing the event source against
   * these fields by reference.
   */
  VMenuItem 
    debug_on, 
    debug_off, 
    dump_cache, 
    dump_selection,
    dump_sel_props,
    dump_preferences, 
    dump_default_prefs, 
    find_preference, 
    refresh_grid, 
    toggle_alert_status,
    garbage_c;
    
  /**
   * The selection and parent frame are stored before any item is built, because the dump, refresh
   * and cache actions read them later and the wait cursor is set on the parent for every action.
   */
  public DebugMenu(VFrame parent, VxSelection selection) {
    super("Debug");

    this.selection = selection;
    this.frameParent = parent;

    // initDebugMenu also assigns debug_on, debug_off and the category checkbox fields, which the
    // two listener methods use without null checks, so it must run before any event can arrive.
    debug_menu = initDebugMenu();  
    add (debug_menu);

    garbage_c = new VMenuItem("Run Garbage Collector");
    garbage_c.addActionListener(this);
    add (garbage_c);

    addSeparator();
    refresh_grid = new VMenuItem("Refresh Main Grid");
    refresh_grid.addActionListener(this);
    add (refresh_grid);

    addSeparator();
    dump_cache = new VMenuItem("Dump Table Cache...");
    dump_cache.addActionListener(this);
    add (dump_cache);
    dump_selection = new VMenuItem("Dump Current Selection");
    dump_selection.addActionListener(this);
    add (dump_selection);
    dump_sel_props = new VMenuItem("Dump Selected Props");
    dump_sel_props.addActionListener(this);
    add (dump_sel_props);

    find_preference = new VMenuItem("Find Preference Value...");
    find_preference.addActionListener(this);
    add (find_preference);
    dump_preferences = new VMenuItem("Dump Currrent Preferences...");
    dump_preferences.addActionListener(this);
    add (dump_preferences);
    dump_default_prefs = new VMenuItem("Dump Preference Defaults...");
    dump_default_prefs.addActionListener(this);
    add (dump_default_prefs);
         
    addSeparator();

    toggle_alert_status = new VMenuItem("Toggle Alert Status");
    toggle_alert_status.addActionListener(this);
    add (toggle_alert_status);
    
    waitCursor = new VCheckboxMenuItem("Use Wait Cursor");
    // The checkbox starts from the stored useWaitCursor preference, so the menu shows the value
    // saved earlier rather than a fixed default.
    waitCursor.setState(vup.getBooleanPreference("useWaitCursor"));
    waitCursor.addItemListener(this);
    add (waitCursor);
      
  }
  /**
   * Builds the Messages submenu: On and Off items that switch all categories together, a
   * separator, then one checkbox per category whose initial state is read from the matching Bug
   * flag, so flags set before the menu was created show correctly.
   */
  private VMenu initDebugMenu() {
    VMenu debug_menu = new VMenu("Messages");

    debug_on = new VMenuItem("On");
    debug_on.addActionListener(this);
    debug_menu.add(debug_on);

    debug_off = new VMenuItem("Off");
    debug_off.addActionListener(this);
    debug_menu.add(debug_off);

    debug_menu.addSeparator();
    
    arr = new VCheckboxMenuItem("Array");
    arr.setState(Bug.isArr());
    arr.addItemListener(this);
    debug_menu.add(arr);

    authorization = new VCheckboxMenuItem("Authorization");
    authorization.setState(Bug.isAuthorization());
    authorization.addItemListener(this);
    debug_menu.add(authorization);

    command = new VCheckboxMenuItem("Command");
    command.setState(Bug.isCommand());
    command.addItemListener(this);
    debug_menu.add(command);

    finalize = new VCheckboxMenuItem("Finalize");
    finalize.setState(Bug.isFinalize());
    finalize.addItemListener(this);
    debug_menu.add(finalize);

    monitor = new VCheckboxMenuItem("Monitor");
    monitor.setState(Bug.isMonitor());
    monitor.addItemListener(this);
    debug_menu.add(monitor);

    net = new VCheckboxMenuItem("Net");
    net.setState(Bug.isNet());
    net.addItemListener(this);
    debug_menu.add(net);

    table = new VCheckboxMenuItem("Table");
    table.setState(Bug.isTable());
    table.addItemListener(this);
    debug_menu.add(table);

    test = new VCheckboxMenuItem("Test");
    test.setState(Bug.isTest());
    test.addItemListener(this);
    debug_menu.add(test);

    thread = new VCheckboxMenuItem("Thread");
    thread.setState(Bug.isThread());
    thread.addItemListener(this);
    debug_menu.add(thread);

    trace = new VCheckboxMenuItem("Trace");
    trace.setState(Bug.isTrace());
    trace.addItemListener(this);
    debug_menu.add(trace);

    vxvm = new VCheckboxMenuItem("Vxvm");
    vxvm.setState(Bug.isVxvm());
    vxvm.addItemListener(this);
    debug_menu.add(vxvm);

    observer = new VCheckboxMenuItem("Observer");
    observer.setState(Bug.isObserver());
    observer.addItemListener(this);
    debug_menu.add(observer);

    security = new VCheckboxMenuItem("Security");
    security.setState(Bug.isSecurity());
    security.addItemListener(this);
    debug_menu.add(security);

    prism = new VCheckboxMenuItem("Prism");
    prism.setState(Bug.isPrism());
    prism.addItemListener(this);
    debug_menu.add(prism);

    dselection = new VCheckboxMenuItem("Selection");
    dselection.setState(Bug.isSelection());
    dselection.addItemListener(this);
    debug_menu.add(dselection);

    tableupdate = new VCheckboxMenuItem("Table Update");
    tableupdate.setState(Bug.isTableUpdate());
    tableupdate.addItemListener(this);
    debug_menu.add(tableupdate);

    explorer = new VCheckboxMenuItem("Explorer");
    explorer.setState(Bug.isExplorer());
    explorer.addItemListener(this);
    debug_menu.add(explorer);

    i18n = new VCheckboxMenuItem("Internationalization");
    i18n.setState(Bug.isI18n());
    i18n.addItemListener(this);
    debug_menu.add(i18n);    

    return debug_menu;
  }
  /**
   * Toggles the Bug flag that matches the clicked checkbox. Both lines in each branch read the
   * flag before it changes, so the checkbox and the flag end up at the same new value; e.g. if
   * Bug.isTest() is false, test is set checked and then enableTest(true) runs. A source matching
   * no branch does nothing.
   */
  public void itemStateChanged(java.awt.event.ItemEvent evt) {
    Object source = evt.getSource();
    if (source == test) {
      test.setState(! Bug.isTest());
      Bug.enableTest(! Bug.isTest());
    } else if (source == thread) {
      thread.setState(! Bug.isThread());
      Bug.enableThread(! Bug.isThread());
    } else if (source == trace) {
      trace.setState(! Bug.isTrace());
      Bug.enableTrace(! Bug.isTrace());
    } else if (source == finalize) {
      finalize.setState(! Bug.isFinalize());
      Bug.enableFinalize(! Bug.isFinalize());
    } else if (source == net) {
      net.setState(! Bug.isNet());
      Bug.enableNet(! Bug.isNet());
    } else if (source == stack) {
      stack.setState(! Bug.isStack());
      Bug.enableStack(! Bug.isStack());
    } else if (source == arr) {
      arr.setState(! Bug.isArr());
      Bug.enableArr(! Bug.isArr());
    } else if (source == monitor) {
      monitor.setState(! Bug.isMonitor());
      Bug.enableMonitor(! Bug.isMonitor());
    } else if (source == table) {
      table.setState(! Bug.isTable());
      Bug.enableTable(! Bug.isTable());
    } else if (source == security) {
      security.setState(! Bug.isSecurity());
      Bug.enableSecurity(! Bug.isSecurity());
    } else if (source == prism) {
      prism.setState(! Bug.isPrism());
      Bug.enablePrism(! Bug.isPrism());
    } else if (source == command) {
      command.setState(! Bug.isCommand());
      Bug.enableCommand(! Bug.isCommand());
    } else if (source == vxvm) {
      vxvm.setState(! Bug.isVxvm());
      Bug.enableVxvm(! Bug.isVxvm());
    } else if (source == authorization) {
      authorization.setState(! Bug.isAuthorization());
      Bug.enableAuthorization(! Bug.isAuthorization());
    } else if (source == observer) {
      observer.setState(! Bug.isObserver());
      Bug.enableObserver(! Bug.isObserver());
    } else if (source == dselection) {
      dselection.setState(! Bug.isSelection());
      Bug.enableSelection(! Bug.isSelection());
    } else if (source == tableupdate) {
      tableupdate.setState(! Bug.isTableUpdate());
      Bug.enableTableUpdate(! Bug.isTableUpdate());
    } else if (source == explorer) {
      explorer.setState(! Bug.isExplorer());
      Bug.enableExplorer(! Bug.isExplorer());
    } else if (source == i18n) {
      i18n.setState(! Bug.isI18n());
      Bug.enableI18n(! Bug.isI18n());
    } else if (source == waitCursor) {
      // Unlike the category boxes, this option stores the checkbox's own new state as a preference
      // instead of flipping a Bug flag.
      vup.setBooleanPreference("useWaitCursor", (waitCursor.getState()));
    }
  }

  /**
   * Dispatches a menu command by its source. The parent frame shows the wait cursor while the
   * chosen branch runs and clears it at the end.
   */
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    this.frameParent.setWaitCursor (true);

    if (source == toggle_alert_status)
       sArea.toggleAlertStatus();
    else if (source == garbage_c) {
       System.gc();       
      } else if (source == refresh_grid) {
      // Only a MainFrame can refresh its current table; any other VFrame parent just produces a
      // Bug.fail message.
      if (frameParent instanceof MainFrame) {
        MainFrame mframe = (MainFrame)frameParent;
        mframe.refreshCurrentTable();
      } else
        Bug.fail("NOTHING REFRESHED!  Not a MainFrame");
    } else if (source == dump_cache) {
      // The cache dialog comes from a factory keyed on the parent frame and is refreshed with
      // updateTableCache before it is shown, so it lists the cache as it is now.
      VxTableCacheDialog d = VxTableCacheDialog.getVxTableCacheDialog (this.frameParent);
      d.updateTableCache();
      d.setVisible (true);
    } else if (source == dump_default_prefs) {
        // The dump actions hand a headed text block to Bug.fail. This one uses defaultsToString,
        // while dump_preferences uses the store's toString.
        Bug.fail ("Current Preferences::\n" + vup.defaultsToString());
    } else if (source == find_preference) {
        VFindPreferenceDialog find
          = new VFindPreferenceDialog (this.frameParent);
        find.setVisible (true);
        find = null;
    } else if (source == dump_preferences) {
        Bug.fail ("Current Preferences::\n" + vup.toString());
    } else if (source == dump_selection) {
        Bug.fail ("Current VxSelection::\n" + selection);
    } else if (source == dump_sel_props) {
        // toStringLonger gives the selection's properties, as opposed to the plain string form
        // used by dump_selection.
        Bug.fail ("Current VxSelection Properties::\n" + selection.toStringLonger());
    }

    else if (source == debug_off) {
      // Off calls Bug.disableDebugging and then unchecks each category checkbox, so the menu
      // matches the flags after the global switch.
      Bug.disableDebugging();
      test.setState(false);
      thread.setState(false);
      trace.setState(false);
      net.setState(false);
      monitor.setState(false);
      table.setState(false);
      security.setState(false);
      prism.setState(false);
      command.setState(false);
      authorization.setState(false);
      vxvm.setState(false);
      arr.setState(false);
      observer.setState(false);
      dselection.setState(false);
      tableupdate.setState(false);
      explorer.setState(false);
      i18n.setState(false);
      finalize.setState(false);
    } else if (source == debug_on) {
      // turn em on
      Bug.enableDebugging();
      
      // Mirrors the Off branch: after Bug.enableDebugging every category checkbox is checked to
      // match.
      test.setState(true);
      thread.setState(true);
      trace.setState(true);
      net.setState(true);
      monitor.setState(true);
      table.setState(true);
      security.setState(true);
      prism.setState(true);
      command.setState(true);
      authorization.setState(true);
      vxvm.setState(true);
      arr.setState(true);
      observer.setState(true);
      dselection.setState(true);
      tableupdate.setState(true);
      explorer.setState(true);
      i18n.setState(true);
      finalize.setState(true);
    }

   // Reached after every branch, including a source that matches none, so the wait cursor set at
   // entry is cleared.
   this.frameParent.setWaitCursor (false);
   
   return;
  }

   public void cleanup()
   {
        // Only detaches the child items; listeners and field references stay in place.
        removeAll();
   }
}
