import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewrites the support-library references of the AARs named as arguments to AndroidX, in place, as
 * Android's build does for libraries still published against the support library.
 */
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        for (String arg : args) {
            files.add(new FileMapping(new File(arg), new File(arg + ".jetified")));
        }
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null)
                .transform2(files, true, false);
        for (FileMapping file : files) {
            if (file.getTo().exists() && !file.getTo().renameTo(file.getFrom())) {
                throw new IllegalStateException("cannot replace " + file.getFrom());
            }
        }
    }
}
