package vrts.gui.widgets;

/**
 * Loads the given classes by name, advancing the progress bar after
 * each class that loads successfully.
*/
class ClassPreLoader {
    public ClassPreLoader(VClassLoaderProgressBar pd, String[] classes) {
		int i;
		for(i=0; i < classes.length; i++) {
			try  {
                // Class.forName also initializes the class, so its static initializers run here
                // rather than on first use.
                Class.forName(classes[i]);
                // Reached only when loading succeeds, so each failed name leaves the bar one step
                // short of classes.length.
                pd.updateProgress();
            } catch (Exception e) {
            }
		}
	}
}
