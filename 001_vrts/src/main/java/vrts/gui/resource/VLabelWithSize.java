package vrts.gui.resource;

import java.io.Serializable;

/**
 *  Associates a label with a size, so that a button can keep
 *  its width when its label changes.
 */
public class VLabelWithSize implements Serializable {
	static final long serialVersionUID = -1407479176360597242L;

	private String label;
	/**
	 * Width string, such as "9c", which getObj builds for a five-character label.
	 */
	private String size;

	public VLabelWithSize(String label, String size) {
		this.label = label;
		this.size = size;
	}

	public String getText() {
		return(label);
	}

	public String getSize() {
		return(size);
	}
}
