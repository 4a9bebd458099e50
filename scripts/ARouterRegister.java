import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Does at build time what ARouter's register plugin does: writes a register(className) call for
 * each generated route root, provider and interceptor group into LogisticsCenter.loadRouterMap(),
 * so ARouter needs no scan of the APK's dex files (which a host such as Robolectric lacks).
 * It also does for ARouter what the Android build's Jetifier does: its classes name the old
 * support library, and they are rewritten to the androidx classes the app has.
 * Usage: java -cp asm.jar:asm-commons.jar ARouterRegister.java LIBRARY_CLASSES_DIR APP_CLASSES_DIR...
 */
public class ARouterRegister {
    private static final String ROUTES = "com/alibaba/android/arouter/routes/";
    private static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";

    private static final Remapper JETIFIER = new Remapper() {
        @Override
        public String map(String name) {
            if (name.startsWith("android/support/annotation/")) return name.replace("android/support/", "androidx/");
            if (name.equals("android/support/v4/app/Fragment")) return "androidx/fragment/app/Fragment";
            if (name.startsWith("android/support/v4/app/")) return name.replace("android/support/v4/app/", "androidx/core/app/");
            return name;
        }
    };

    public static void main(String[] args) throws IOException {
        try (Stream<Path> files = Files.walk(Path.of(args[0], "com/alibaba/android/arouter"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassWriter out = new ClassWriter(0);
                new ClassReader(Files.readAllBytes(p)).accept(new ClassRemapper(out, JETIFIER), 0);
                Files.write(p, out.toByteArray());
            }
        }
        List<String> names = new ArrayList<>();
        for (String dir : args) {
            Path routes = Path.of(dir, ROUTES);
            if (!Files.isDirectory(routes)) continue;
            try (Stream<Path> files = Files.list(routes)) {
                files.map(p -> p.getFileName().toString())
                        .filter(n -> n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$[^$]+\\.class"))
                        .sorted()
                        .forEach(n -> names.add((ROUTES + n.replace(".class", "")).replace('/', '.')));
            }
        }
        Path center = Path.of(args[0], CENTER + ".class");
        ClassReader reader = new ClassReader(Files.readAllBytes(center));
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exc);
                if (!name.equals("loadRouterMap")) return mv;
                mv.visitCode();
                mv.visitInsn(Opcodes.ICONST_0);
                mv.visitFieldInsn(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z");
                for (String n : names) {
                    mv.visitLdcInsn(n);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                }
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null;
            }
        }, 0);
        Files.write(center, writer.toByteArray());
        System.out.println("ARouter routes registered: " + names);
    }
}
