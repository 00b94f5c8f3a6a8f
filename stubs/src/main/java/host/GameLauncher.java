// The host's part of the game stand-in: loads the mod as the game does, joins a flat world and lets a
// player's actions, one a line, reach it. Usage: GameLauncher <mod jar or classes dir> <game dir> < actions
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.lwjgl.glfw.GLFW;

public final class GameLauncher {
    private final Minecraft mc;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final CommandDispatcher<CommandSourceStack> serverCommands = new CommandDispatcher<>();
    private CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers = List.of();
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer serverPlayer;
    private GuiGraphics lastFrame;
    private int heldButton = -1;

    private GameLauncher(Path mod, Path gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        mc = new Minecraft(gameDir.toFile());
        serverPlayer = new ServerPlayer(server, server.overworld(), "Dev");
        serverPlayer.setPos(0, 64, 0);
        loadMod(mod);
        logIn();
    }

    /** Starts the game with the mod at the given jar or classes folder, and joins the world. */
    public static GameLauncher start(Path mod, Path gameDir) throws Exception {
        return new GameLauncher(mod, gameDir);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: GameLauncher <mod jar> <game dir>   (actions on standard input)");
            System.exit(2);
        }
        GameLauncher game = start(Path.of(args[0]), Path.of(args[1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("quit")) break;
            game.act(line);
        }
        System.exit(0);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    // ── Loading, as NeoForge does ────────────────────────────────────────────

    private void loadMod(Path mod) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[]{mod.toUri().toURL()}, GameLauncher.class.getClassLoader());
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames(mod)) {
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (Throwable ignored) {
                // Classes of libraries the game does not have are never loaded by the mod either.
            }
        }
        for (Class<?> c : classes) {
            Mod m = c.getAnnotation(Mod.class);
            if (m == null) continue;
            ModList.get().add(m.value(), mod);
            // Only a public no-argument constructor is used, so a mod whose constructor asks for
            // parameters such as its IEventBus fails here, though NeoForge supplies them.
            c.getConstructor().newInstance();
            Out.line("[load] constructed mod " + m.value() + " (" + c.getName() + ")");
        }
        for (Class<?> c : classes) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (s == null || !List.of(s.value()).contains(Dist.CLIENT)) continue;
            (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            Out.line("[load] subscriber " + c.getSimpleName() + " on the " + s.bus() + " bus");
        }
        for (KeyMapping k : modBus.post(new RegisterKeyMappingsEvent()).getMappings()) {
            Out.line("[load] key " + k.getName() + " = " + (char) k.getKey().getValue());
        }
        layers = modBus.post(new RegisterGuiLayersEvent()).getLayers();
        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> l : layers) Out.line("[load] gui layer " + l.getKey());
        modBus.post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.REGISTERED.forEach((type, reg) ->
                Out.line("[load] payload " + type.id() + (reg.toServer() ? " to server" : " to client")));
        modBus.post(new FMLClientSetupEvent()).runWork();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(serverCommands));
    }

    private static List<String> classNames(Path mod) throws IOException {
        List<String> paths = new ArrayList<>();
        if (Files.isDirectory(mod)) {
            try (Stream<Path> walk = Files.walk(mod)) {
                walk.forEach(p -> paths.add(mod.relativize(p).toString().replace(File.separatorChar, '/')));
            }
        } else {
            try (JarFile jar = new JarFile(mod.toFile())) {
                jar.stream().forEach(e -> paths.add(e.getName()));
            }
        }
        List<String> names = new ArrayList<>();
        for (String p : paths) {
            if (p.endsWith(".class") && !p.endsWith("module-info.class")) {
                names.add(p.substring(0, p.length() - 6).replace('/', '.'));
            }
        }
        return names;
    }

    // ── Joining and leaving the world ────────────────────────────────────────

    private void logIn() {
        ServerLevel level = server.overworld();
        server.getPlayerList().getPlayers().add(serverPlayer);
        level.addFreshEntity(serverPlayer);
        ClientLevel clientLevel = new ClientLevel(level);
        LocalPlayer player = new LocalPlayer(clientLevel, "Dev");
        player.setId(serverPlayer.getId());
        player.setUUID(serverPlayer.getUUID());
        clientLevel.setPlayer(player);
        mc.setWorld(server, clientLevel, player);
        follow();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        clientCommands = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        Out.line("[world] Dev joined the world as #" + serverPlayer.getId());
    }

    private void logOut() {
        mc.setScreen(null);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(serverPlayer));
        server.getPlayerList().getPlayers().remove(serverPlayer);
        server.overworld().removeEntity(serverPlayer);
        mc.setWorld(null, null, null);
        Out.line("[world] Dev left the world");
    }

    /** The client's player takes the server player's place and facing. */
    private void follow() {
        LocalPlayer p = mc.player;
        if (p == null) return;
        p.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        p.setYRot(serverPlayer.getYRot());
        p.setXRot(serverPlayer.getXRot());
    }

    // ── A game tick, 20 a second ─────────────────────────────────────────────

    private void tick() {
        // The client's events and the server tick run in turn on this one thread, whereas the game
        // runs its integrated server on a thread of its own; the sleep at the end pads each tick
        // out to 50 ms.
        long end = System.currentTimeMillis() + 50;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        LocalPlayer p = mc.player;
        if (p != null) {
            Input in = p.input;
            in.up = held(GLFW.GLFW_KEY_W);
            in.down = held(GLFW.GLFW_KEY_S);
            in.left = held(GLFW.GLFW_KEY_A);
            in.right = held(GLFW.GLFW_KEY_D);
            in.jumping = held(GLFW.GLFW_KEY_SPACE);
            in.forwardImpulse = (in.up ? 1 : 0) - (in.down ? 1 : 0);
            in.leftImpulse = (in.left ? 1 : 0) - (in.right ? 1 : 0);
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(p, in));
            // Held keys move the server player a fixed 0.2 blocks per tick along its yaw, keeping
            // Y and checking no collision, unlike the game's physics; with yaw 0 and W held,
            // forwardImpulse is 1 and Z grows by 0.2, while with yaw 90 X shrinks by 0.2.
            double yaw = Math.toRadians(serverPlayer.getYRot());
            double f = in.forwardImpulse * 0.2, s = in.leftImpulse * 0.2;
            serverPlayer.setPos(serverPlayer.getX() - Math.sin(yaw) * f + Math.cos(yaw) * s,
                    serverPlayer.getY(), serverPlayer.getZ() + Math.cos(yaw) * f + Math.sin(yaw) * s);
        }
        server.tickServer();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        follow();
        if (p != null) p.tickCount++;
        long wait = end - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean held(int key) {
        return InputConstants.isKeyDown(key);
    }

    // ── A frame ──────────────────────────────────────────────────────────────

    /** Computes the FOV, the name tags near you, then draws the GUI layers and the open screen. */
    private GuiGraphics frame() {
        // The FOV always starts from 70.0 before listeners change it; the game starts from the
        // player's FOV option and its own modifiers.
        double fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(70.0)).getFOV();
        Out.line(String.format(Locale.ROOT, "[frame] fov %.2f", fov));
        LocalPlayer p = mc.player;
        if (p != null) {
            for (Entity e : mc.level.entitiesForRendering()) {
                if (!(e instanceof LivingEntity) || e == p || p.distanceTo(e) > 64) continue;
                RenderNameTagEvent tag = NeoForge.EVENT_BUS.post(new RenderNameTagEvent(e, e.getDisplayName()));
                if (tag.canRender() == TriState.TRUE) Out.line("[name tag] " + tag.getContent().getString());
            }
        }
        GuiGraphics g = new GuiGraphics(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
        if (p != null) {
            for (Map.Entry<ResourceLocation, LayeredDraw.Layer> l : layers) l.getValue().render(g, frozen -> 0f);
        }
        if (mc.screen != null) mc.screen.render(g, (int) guiX(), (int) guiY(), 0f);
        for (GuiGraphics.Text t : g.texts()) Out.line("[gui] " + t.text());
        lastFrame = g;
        return g;
    }

    // ── Actions ──────────────────────────────────────────────────────────────

    /** Runs one action line; a bad line prints an error and changes nothing. */
    public void act(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        try {
            switch (w[0]) {
                case "spawn" -> spawn(w[1], num(w, 2), num(w, 3), num(w, 4));
                case "effect" -> living(w[1]).addEffect(new MobEffectInstance(effect(w[2]),
                        (int) (num(w, 3) * 20), w.length > 4 ? Integer.parseInt(w[4]) : 0, false, true));
                case "armor" -> living(w[1]).setItemSlot(EquipmentSlot.valueOf(w[2].toUpperCase(Locale.ROOT)),
                        new ItemStack(new Item(rest(w, 3))));
                case "target" -> mob(w[1]).setTarget(serverPlayer);
                case "hit" -> hit(mob(w[1]));
                case "shoot" -> shoot(mob(w[1]));
                case "explode" -> explode(entity(w[1]));
                case "move" -> {
                    Entity e = entity(w[1]);
                    e.setPos(e.getX() + num(w, 2), e.getY() + num(w, 3), e.getZ() + num(w, 4));
                }
                case "tp" -> {
                    serverPlayer.teleportTo(num(w, 1), num(w, 2), num(w, 3));
                    follow();
                }
                case "look" -> look(w);
                case "press" -> press(key(w[1]), keyChar(w[1]));
                case "type" -> {
                    for (char c : rest(w, 1).toCharArray()) press(c == ' ' ? GLFW.GLFW_KEY_SPACE : key(String.valueOf(c)), c);
                }
                case "hold" -> keyDown(key(w[1]));
                case "release" -> keyUp(key(w[1]));
                case "scroll" -> scroll(num(w, 1));
                case "mouse" -> mouseMove(num(w, 1), num(w, 2));
                case "down" -> mouseButton(button(w[1]), GLFW.GLFW_PRESS);
                case "drag" -> drag(num(w, 1), num(w, 2));
                case "up" -> mouseButton(button(w[1]), GLFW.GLFW_RELEASE);
                case "chat" -> chat(rest(w, 1));
                case "tick" -> {
                    int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                    for (int i = 0; i < n; i++) tick();
                }
                case "frame" -> frame();
                case "screenshot" -> {
                    ImageIO.write(frame().getImage(), "png", new File(w[1]));
                    Out.line("[screenshot] " + w[1]);
                }
                case "list" -> list();
                case "logout" -> logOut();
                case "login" -> logIn();
                default -> Out.line("[error] unknown action: " + line);
            }
        } catch (Exception e) {
            Out.line("[error] " + line + ": " + e);
        }
    }

    private static double num(String[] w, int i) {
        return Double.parseDouble(w[i]);
    }

    private static String rest(String[] w, int from) {
        return String.join(" ", List.of(w).subList(from, w.length));
    }

    private Entity entity(String id) {
        Entity e = server.overworld().getEntity(Integer.parseInt(id));
        if (e == null) throw new IllegalArgumentException("no entity #" + id);
        return e;
    }

    private LivingEntity living(String id) {
        return (LivingEntity) entity(id);
    }

    private Mob mob(String id) {
        return (Mob) entity(id);
    }

    @SuppressWarnings("unchecked")
    private static Holder<MobEffect> effect(String name) throws ReflectiveOperationException {
        return (Holder<MobEffect>) MobEffects.class.getField(name.toUpperCase(Locale.ROOT)).get(null);
    }

    // ── World actions ────────────────────────────────────────────────────────

    private void spawn(String type, double x, double y, double z) {
        ServerLevel level = server.overworld();
        LivingEntity e = switch (type) {
            case "zombie" -> hostile(new Monster(EntityType.ZOMBIE, level, 20), new MeleeAttackGoal(), 3);
            case "skeleton" -> {
                Monster m = hostile(new Monster(EntityType.SKELETON, level, 20), new RangedBowAttackGoal(), 2);
                m.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(new ProjectileWeaponItem("Bow")));
                yield m;
            }
            case "creeper" -> new Monster(EntityType.CREEPER, level, 20);
            case "cow" -> new Mob(EntityType.COW, level, 10, new MoveControl());
            case "bat" -> new Mob(EntityType.BAT, level, 6, new FlyingMoveControl());
            case "wither" -> new WitherBoss(level);
            case "warden" -> new Monster(EntityType.WARDEN, level, 500);
            case "ender_dragon" -> new EnderDragon(level);
            case "elder_guardian" -> new Monster(EntityType.ELDER_GUARDIAN, level, 80);
            case "player" -> new Player(level, "Alex");
            default -> throw new IllegalArgumentException("unknown mob type " + type);
        };
        if (e instanceof Mob m && m.getMoveControl() instanceof FlyingMoveControl || e instanceof WitherBoss
                || e instanceof EnderDragon) {
            e.setNoGravity(true);
        }
        e.setPos(x, y, z);
        level.addFreshEntity(e);
        Out.line("[world] spawned " + type + " #" + e.getId());
    }

    private static Monster hostile(Monster m, net.minecraft.world.entity.ai.goal.Goal attack, double damage) {
        m.goalSelector.addGoal(2, attack);
        m.targetSelector.addGoal(1, new NearestAttackableTargetGoal());
        m.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(damage);
        return m;
    }

    private void hit(Mob mob) {
        float damage = (float) mob.getAttribute(Attributes.ATTACK_DAMAGE).getValue();
        boolean hurt = serverPlayer.hurt(mob.damageSources().mobAttack(mob), damage);
        Out.line("[world] #" + mob.getId() + " hits you: " + (hurt ? "hurt, health " + serverPlayer.getHealth() : "no damage"));
    }

    private void shoot(Mob mob) {
        AbstractArrow arrow = new AbstractArrow(server.overworld());
        arrow.setOwner(mob);
        arrow.setPos(mob.getX(), mob.getEyeY(), mob.getZ());
        server.overworld().addFreshEntity(arrow);
        if (NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, new EntityHitResult(serverPlayer))).isCanceled()) {
            Out.line("[world] the arrow from #" + mob.getId() + " did not hit" + (arrow.isRemoved() ? "; it vanished" : ""));
            return;
        }
        // The arrow hits at once for a fixed 4 damage; in the game it flies and its damage follows
        // its speed.
        arrow.discard();
        serverPlayer.hurt(mob.damageSources().mobAttack(mob), 4);
        Out.line("[world] an arrow from #" + mob.getId() + " hits you, health " + serverPlayer.getHealth());
    }

    /** Everything within 6 blocks is in the blast; those the listeners leave in the list are hurt. */
    private void explode(Entity source) {
        // The box inflated by 6 only narrows the search before the exact check against 36, six
        // squared; damage below is a flat 15 at any distance, whereas the game's explosion damage
        // falls off with distance and exposure.
        List<Entity> affected = server.overworld().getEntities(source, source.getBoundingBox().inflate(6),
                e -> e.distanceToSqr(source) <= 36);
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(new Explosion(source), affected));
        if (source.getType() == EntityType.CREEPER) source.discard();
        Out.line("[world] #" + source.getId() + " explodes");
        for (Entity e : affected) {
            if (e instanceof LivingEntity l && l.hurt(l.damageSources().explosion(source), 15)) {
                Out.line("[world] the blast hurts #" + e.getId() + ", health " + l.getHealth());
            }
        }
    }

    private void look(String[] w) {
        if (w.length > 2) {
            serverPlayer.setYRot((float) num(w, 1));
            serverPlayer.setXRot((float) num(w, 2));
        } else {
            Entity t = entity(w[1]);
            double dx = t.getX() - serverPlayer.getX(), dz = t.getZ() - serverPlayer.getZ();
            double dy = t.getY() + t.getBbHeight() * 0.5 - serverPlayer.getEyeY();
            serverPlayer.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
            serverPlayer.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        }
        follow();
    }

    private void list() {
        for (Entity e : server.overworld().entities()) {
            StringBuilder s = new StringBuilder(String.format(Locale.ROOT, "[list] #%d %s at %.1f %.1f %.1f",
                    e.getId(), e.getType(), e.getX(), e.getY(), e.getZ()));
            if (e instanceof LivingEntity l) {
                s.append(String.format(Locale.ROOT, " health %.1f/%.1f %s", l.getHealth(), l.getMaxHealth(),
                        l.isAlive() ? "alive" : "dead"));
                s.append(" effects ").append(l.getActiveEffects());
                s.append(" hand ").append(l.getItemBySlot(EquipmentSlot.MAINHAND).getHoverName().getString());
                s.append(" silent ").append(l.isSilent());
            }
            if (e.getTeam() != null) s.append(" team ").append(e.getTeam().getName());
            if (e instanceof Mob m) {
                s.append(" noAI ").append(m.isNoAi());
                s.append(" goals ").append(m.goalSelector.getAvailableGoals()).append(m.targetSelector.getAvailableGoals());
                if (m.getTarget() != null) s.append(" targets #").append(m.getTarget().getId());
            }
            if (e instanceof ServerPlayer sp) s.append(" mode ").append(sp.gameMode.getGameModeForPlayer().getName());
            Out.line(s.toString());
        }
    }

    // ── Input ────────────────────────────────────────────────────────────────

    private static int key(String name) {
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "space" -> GLFW.GLFW_KEY_SPACE;
            case "shift" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case "ctrl" -> GLFW.GLFW_KEY_LEFT_CONTROL;
            default -> {
                char c = Character.toUpperCase(name.charAt(0));
                if (name.length() != 1 || !Character.isLetterOrDigit(c)) throw new IllegalArgumentException("unknown key " + name);
                yield c; // GLFW codes of letters and digits are their ASCII codes.
            }
        };
    }

    private static char keyChar(String name) {
        return name.equalsIgnoreCase("space") ? ' ' : name.length() == 1 ? name.charAt(0) : 0;
    }

    private static int modifiers() {
        return (held(GLFW.GLFW_KEY_LEFT_SHIFT) ? GLFW.GLFW_MOD_SHIFT : 0)
                | (held(GLFW.GLFW_KEY_LEFT_CONTROL) ? GLFW.GLFW_MOD_CONTROL : 0);
    }

    /**
     * A key goes to the open screen (keyPressed, then charTyped), else to the key mappings and InputEvent.Key.
     * A press lasts one tick.
     */
    private void press(int key, char c) {
        if (mc.screen != null) {
            // The typed character reaches the screen on its own, whatever keyPressed did with the key.
            mc.screen.keyPressed(key, 0, modifiers());
            if (c != 0 && mc.screen != null) mc.screen.charTyped(c, modifiers());
            tick();
            return;
        }
        keyDown(key);
        tick();
        keyUp(key);
    }

    private void keyDown(int key) {
        InputConstants.setKeyDown(key, true);
        if (mc.screen != null) return;
        InputConstants.Key k = InputConstants.Type.KEYSYM.getOrCreate(key);
        KeyMapping.click(k);
        KeyMapping.set(k, true);
        if (key == GLFW.GLFW_KEY_ESCAPE && mc.player != null) mc.setScreen(new PauseScreen(true));
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_PRESS, modifiers()));
    }

    private void keyUp(int key) {
        InputConstants.setKeyDown(key, false);
        KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(key), false);
        if (mc.screen == null) NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_RELEASE, modifiers()));
    }

    private void scroll(double delta) {
        if (mc.screen != null) {
            mc.screen.mouseScrolled(guiX(), guiY(), 0, delta);
        } else if (!NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled()) {
            Out.line("[hotbar] scrolled " + delta);
        }
    }

    private static int button(String name) {
        return name.equals("right") ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT;
    }

    private double scale() {
        return (double) mc.getWindow().getWidth() / mc.getWindow().getGuiScaledWidth();
    }

    private double guiX() {
        return mc.mouseHandler.xpos() / scale();
    }

    private double guiY() {
        return mc.mouseHandler.ypos() / scale();
    }

    /** Moves the mouse to GUI coordinates x, y. */
    private void mouseMove(double x, double y) {
        mc.mouseHandler.onMove(x * scale(), y * scale());
    }

    private void drag(double x, double y) {
        double dx = x - guiX(), dy = y - guiY();
        mouseMove(x, y);
        if (mc.screen != null && heldButton >= 0) mc.screen.mouseDragged(x, y, heldButton, dx, dy);
    }

    /** InputEvent.MouseButton.Pre first, then the open screen unless it was cancelled. */
    private void mouseButton(int button, int action) {
        heldButton = action == GLFW.GLFW_PRESS ? button : -1;
        // With no screen open a button only posts the event; the game would also attack or use the
        // held item.
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action)).isCanceled() || mc.screen == null) return;
        if (action == GLFW.GLFW_PRESS) mc.screen.mouseClicked(guiX(), guiY(), button);
        else mc.screen.mouseReleased(guiX(), guiY(), button);
    }

    /** A chat line: a command runs on the client if it knows it, else on the server. */
    private void chat(String text) {
        if (!text.startsWith("/")) {
            Out.line("[chat] <Dev> " + text);
            return;
        }
        String cmd = text.substring(1);
        try {
            if (clientCommands.hasRoot(cmd.split(" ")[0])) clientCommands.execute(cmd, new CommandSourceStack(mc.player));
            else serverCommands.execute(cmd, new CommandSourceStack(serverPlayer));
        } catch (CommandSyntaxException e) {
            Out.line("[error] " + e.getMessage());
        }
    }

    /** The last frame drawn. */
    public GuiGraphics lastFrame() {
        return lastFrame;
    }
}
