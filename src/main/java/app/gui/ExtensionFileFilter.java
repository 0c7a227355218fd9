package app.gui;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * <code>FileFilter</code> filtering according to given extensions.
 *
 */

public class ExtensionFileFilter extends FileFilter {

    /** Extensions currently in use. */
    private Hashtable extensions = null;

    private String description = null;
    private String fullDescription = null;
    private boolean acceptDirectories = true;

    /**
     * Creates a file filter with no filtered extensions. The
     * <code>addExtension</code> method has to be used to add the desired
     * extensions.
     *
     * @see addExtension
    */
    public ExtensionFileFilter() {
        this.extensions = new Hashtable();
    }

    /** Returns true if given file is to be accepted by this filter. */
    public boolean accept(File f) {
        if (f != null) {
            if (f.isDirectory()) {
                return true;
            }
            String extension = getExtension(f);
            if (extension != null) {
                if (extensions.get(getExtension(f)) != null) {
                    return true;
                }
            };
        }
        return false;
    }

    /** Returns the extension of the given file, or null if not available. */
    public String getExtension(File f) {
        if (f != null) {
            String filename = f.getName();
            int i = filename.lastIndexOf('.');
            if ((i > 0) && (i < (filename.length() - 1))) {
                return filename.substring(i + 1).toLowerCase();
            };
        }
        return null;
    }

    /** Adds an extension to be filtered. */
    public void addExtension(String extension) {
        if (extensions == null) {
            extensions = new Hashtable(5);
        }
        extensions.put(extension.toLowerCase(), this);
        fullDescription = null;
    }

    public String getDescription() {
        if(fullDescription == null) {
            if(description != null && !getAcceptDirectories()) {
                fullDescription = description;
            } else {
                fullDescription = description == null ? "(" : description + " (";
                // build the description from the extension list
                Enumeration e = extensions.keys();
                if(e != null) {
                    fullDescription += "." + e.nextElement();
                    while(e.hasMoreElements()) {
                        fullDescription += ", " + e.nextElement();
                    }
                }
                fullDescription += ")";
            }
        }
        return fullDescription;
    }

    /** Sets a description fro this filter. */
    public void setDescription(String d) {
        description = d;
        fullDescription = null;
    }

    /** Returns true if directories are accepted. */
    public boolean getAcceptDirectories() {
        return acceptDirectories;
    }
}
