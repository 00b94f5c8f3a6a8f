// Stand-in for Minecraft's EntityType: an entity kind with its name and box size.
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", "Player", 0.6f, 1.8f);
    public static final EntityType<Entity> ZOMBIE = new EntityType<>("zombie", "Zombie", 0.6f, 1.95f);
    public static final EntityType<Entity> SKELETON = new EntityType<>("skeleton", "Skeleton", 0.6f, 1.99f);
    public static final EntityType<Entity> CREEPER = new EntityType<>("creeper", "Creeper", 0.6f, 1.7f);
    public static final EntityType<Entity> COW = new EntityType<>("cow", "Cow", 0.9f, 1.4f);
    public static final EntityType<Entity> BAT = new EntityType<>("bat", "Bat", 0.5f, 0.9f);
    public static final EntityType<Entity> WITHER = new EntityType<>("wither", "Wither", 0.9f, 3.5f);
    public static final EntityType<Entity> WARDEN = new EntityType<>("warden", "Warden", 0.9f, 2.9f);
    public static final EntityType<Entity> ENDER_DRAGON = new EntityType<>("ender_dragon", "Ender Dragon", 16f, 8f);
    public static final EntityType<Entity> ELDER_GUARDIAN = new EntityType<>("elder_guardian", "Elder Guardian", 2f, 2f);
    public static final EntityType<Entity> VEX = new EntityType<>("vex", "Vex", 0.4f, 0.8f);
    public static final EntityType<Entity> PHANTOM = new EntityType<>("phantom", "Phantom", 0.9f, 0.5f);
    public static final EntityType<Entity> GHAST = new EntityType<>("ghast", "Ghast", 4f, 4f);
    public static final EntityType<Entity> BLAZE = new EntityType<>("blaze", "Blaze", 0.6f, 1.8f);
    public static final EntityType<Entity> BEE = new EntityType<>("bee", "Bee", 0.7f, 0.6f);
    public static final EntityType<Entity> PARROT = new EntityType<>("parrot", "Parrot", 0.5f, 0.9f);
    public static final EntityType<Entity> ALLAY = new EntityType<>("allay", "Allay", 0.35f, 0.6f);
    public static final EntityType<Entity> TNT = new EntityType<>("tnt", "Primed TNT", 0.98f, 0.98f);
    public static final EntityType<Entity> TNT_MINECART = new EntityType<>("tnt_minecart", "Minecart with TNT", 0.98f, 0.7f);
    public static final EntityType<Entity> ARROW = new EntityType<>("arrow", "Arrow", 0.5f, 0.5f);

    private final String id;
    private final String name;
    private final float width;
    private final float height;

    public EntityType(String id, String name, float width, float height) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the display name in this stub, where Minecraft's getDescriptionId returns a
     * translation key such as entity.minecraft.zombie.
     */
    public String getDescriptionId() {
        return name;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return id;
    }
}
