/*
 * Registers the client-side /zalvoria command with Brigadier, where each branch reads the client
 * instance on demand and hands work to ZalvoRiaScreen, ItemDump or DebugScanner. A branch returns
 * 1 when it acted and 0 when it could not, and only the debug branches send feedback through the
 * command source.
 */
package com.zalvoria.command;

import com.mojang.brigadier.CommandDispatcher;
import com.zalvoria.feature.DebugScanner;
import com.zalvoria.feature.ItemDump;
import com.zalvoria.screen.ZalvoRiaScreen;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

/**
 * Client-side /zalvoria tree. The bare command opens the screen, "dump" inspects the main-hand
 * stack, and "debug on|off" toggles DebugScanner.
 */
public class ZalvoRiaCommand {
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher,
                                CommandBuildContext ctx) {
        dispatcher.register(ClientCommands.literal("zalvoria")
                .executes(c -> {
                    Minecraft mc = Minecraft.getInstance();
                    // The screen change goes through mc.execute, so it runs as a client task
                    // instead of being set directly inside the command callback.
                    mc.execute(() -> mc.setScreen(new ZalvoRiaScreen()));
                    return 1;
                })
                .then(ClientCommands.literal("dump")
                        .executes(c -> {
                            Minecraft mc = Minecraft.getInstance();
                            // With no player there is no main hand to read, so the command returns
                            // 0 and sends nothing.
                            if (mc.player == null) return 0;
                            ItemDump.dump(mc.player.getMainHandItem());
                            return 1;
                        }))
                .then(ClientCommands.literal("debug")
                        .then(ClientCommands.literal("on")
                                .executes(c -> {
                                    DebugScanner.setEnabled(true);
                                    c.getSource().sendFeedback(Component.literal(
                                            "§b[ZalvoRia] §aDebug harvest ON §7- open GUIs to record id -> item"));
                                    return 1;
                                }))
                        .then(ClientCommands.literal("off")
                                .executes(c -> {
                                    // The count must be read before disabling, because
                                    // setEnabled(false) clears the seen set and the count would
                                    // then be 0.
                                    int n = DebugScanner.seenCount();
                                    DebugScanner.setEnabled(false);
                                    c.getSource().sendFeedback(Component.literal(
                                            "§b[ZalvoRia] §cDebug harvest OFF §7- recorded §f" + n + "§7 item(s) this session"));
                                    return 1;
                                })))
        );
    }
}
