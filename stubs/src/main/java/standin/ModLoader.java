// Part of the stand-in for Minecraft and Forge (not the game).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * FML's part: finds the mod beside its META-INF/mods.toml, constructs it with a new mod bus,
 * registers its event subscribers, fills the registries and, on the client, sets up renderers.
 */
public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    public record LoadedMod(String modId, Object instance, IEventBus modBus, List<Class<?>> subscribers) {}

    public static LoadedMod load(Dist dist) {
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        String modId = readModId(toml);
        List<Class<?>> classes = modClasses(toml);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class beside " + toml));
        String declared = modClass.getAnnotation(Mod.class).value();
        if (!declared.equals(modId)) {
            throw new IllegalStateException("@Mod(\"" + declared + "\") does not match mods.toml modId " + modId);
        }

        FMLEnvironment.dist = dist;
        Language.load(modId);
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        Object instance = construct(modClass);

        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !s.modid().equals(modId) || !Arrays.asList(s.value()).contains(dist)) continue;
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            subscribers.add(c);
        }

        // Forge posts a RegisterEvent for every registry, but only these three registries get one
        // here. A subscriber that waits on any other registry's RegisterEvent is never called.
        modBus.post(new RegisterEvent(ForgeRegistry.of(ForgeRegistries.ITEMS.getRegistryKey())));
        modBus.post(new RegisterEvent(ForgeRegistry.of(Registries.f_279569_)));
        modBus.post(new RegisterEvent(ForgeRegistry.of(ForgeRegistries.ENTITY_TYPES.getRegistryKey())));

        if (dist == Dist.CLIENT) {
            EntityRenderDispatcher renderers = Minecraft.m_91087_().m_91290_();
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(renderers);
            renderers.registerGameRenderers(context);
            modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers, context));
            modBus.post(new EntityRenderersEvent.AddLayers(renderers, context));
        }
        return new LoadedMod(modId, instance, modBus, subscribers);
    }

    private static String readModId(URL toml) {
        try (InputStream in = toml.openStream()) {
            // Unlike Forge, which parses mods.toml as TOML and loads every entry of its mods
            // array, this takes only the first modId that appears anywhere in the text. Together
            // with the single @Mod class picked above, that means only one mod is loaded per file.
            Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("No modId in " + toml);
            return m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every class in the folder or jar that holds the mods.toml. */
    private static List<Class<?>> modClasses(URL toml) {
        try {
            if (toml.getProtocol().equals("jar")) {
                String jar = toml.toString().substring("jar:".length(), toml.toString().indexOf("!/"));
                try (FileSystem fs = FileSystems.newFileSystem(Paths.get(new URL(jar).toURI()), Map.of())) {
                    return classesUnder(fs.getPath("/"));
                }
            }
            return classesUnder(Paths.get(toml.toURI()).getParent().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> classesUnder(Path root) throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                        ModLoader.class.getClassLoader()));
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    private static Object construct(Class<?> modClass) {
        try {
            return modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private ModLoader() {}
}
