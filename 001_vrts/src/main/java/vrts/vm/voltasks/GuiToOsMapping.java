package vrts.vm.voltasks;

/** 
 * Pairs a name as shown in the GUI with the corresponding OS name.
 */
  class GuiToOsMapping {
    /**
     * Both names are stored exactly as given, null included.
     */
    String guiName;
    String osName;
    GuiToOsMapping(String guiName, String osName) {
      this.guiName = guiName;
      this.osName = osName;
    }
  }
