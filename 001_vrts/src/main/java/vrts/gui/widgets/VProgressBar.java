/*
 * Gives the MlProgress bar a name within this widget package.
 */
package vrts.gui.widgets;

import mlsoft.mct.MlProgress;

public class VProgressBar extends MlProgress
{

}
