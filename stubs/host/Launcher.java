/*
 * Stand-in launcher for the game client with Fabric Loader, not the real host. It does the host's
 * part and no more: it takes the run folder from "--gameDir <folder>" as the game does; like
 * Fabric, it starts each client entrypoint of fabric.mod.json, hands the
 * registered command callbacks a dispatcher and puts a player into the world. Then it reads lines
 * from standard input, runs each and one client tick after it, and prints what the open screen draws:
 *   /<command>     a client command
 *   click <label>  a click on the drawn text that starts with the label
 *   type <text>    the text typed into the screen's focused box
 */
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public final class Launcher {
    public static CommandDispatcher<FabricClientCommandSource> dispatcher;

    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--gameDir")) FabricLoader.getInstance().setGameDir(Path.of(args[1]));
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) run(line);
    }

    /** Starts the mod as Fabric does and joins a world with an empty hand; tests start it so too. */
    public static void boot() throws Exception {
        ClientTickEvents.END_CLIENT_TICK.reset();
        ClientCommandRegistrationCallback.EVENT.reset();
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        try (Reader modJson = new InputStreamReader(
                Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entry : JsonParser.parseReader(modJson).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance())
                        .onInitializeClient();
            }
        }
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        mc.player = new LocalPlayer();
    }

    public static void run(String line) {
        Minecraft mc = Minecraft.getInstance();
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), mc.player::sendSystemMessage);
            } catch (IllegalArgumentException e) {
                mc.player.sendSystemMessage(Component.literal("§c" + e.getMessage()));
            }
        } else if (line.startsWith("click ") && mc.screen != null) {
            click(line.substring(6));
        } else if (line.startsWith("type ") && mc.screen != null && mc.screen.focused != null) {
            mc.screen.focused.setValue(line.substring(5));
        }
        mc.tick();
        if (mc.screen != null) {
            for (GuiGraphicsExtractor.Drawn text : draw().texts) System.out.println("[SCREEN] " + plain(text.text()));
        }
    }

    /** Clicks the middle of the first drawn text that starts with {@code label}; false if none. */
    public static boolean click(String label) {
        for (GuiGraphicsExtractor.Drawn text : draw().texts) {
            if (plain(text.text()).startsWith(label)) {
                return Minecraft.getInstance().screen.mouseClicked(
                        new MouseButtonEvent(text.x() + text.width() / 2.0, text.y() + 4), false);
            }
        }
        return false;
    }

    /** What the open screen draws, with the mouse outside the window. */
    public static GuiGraphicsExtractor draw() {
        GuiGraphicsExtractor ctx = new GuiGraphicsExtractor();
        Minecraft.getInstance().screen.extractRenderState(ctx, -1, -1, 0);
        return ctx;
    }

    public static String plain(String text) {
        return text.replaceAll("§.", "");
    }
}
