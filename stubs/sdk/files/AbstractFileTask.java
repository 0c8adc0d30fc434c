// Stand-in for the SDK's file task base class (R8-renamed `files.AbstractFileTask`): holds the
// source file, target file and tag that app.io.FileTaskImpl passes up.
package files;

import java.io.File;

public abstract class AbstractFileTask {
    protected final File source;
    protected final File target;
    protected final String tag;

    protected AbstractFileTask(File source, File target, String tag) {
        this.source = source;
        this.target = target;
        this.tag = tag;
    }
}
