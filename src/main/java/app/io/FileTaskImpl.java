/*
 * Passes source, target and tag straight to AbstractFileTask and adds nothing else.
 */
package app.io;

import files.AbstractFileTask;

import java.io.File;

public final class FileTaskImpl extends AbstractFileTask {
    public FileTaskImpl(final File source, final File target, final String tag) {
        super(source, target, tag);
    }
}
