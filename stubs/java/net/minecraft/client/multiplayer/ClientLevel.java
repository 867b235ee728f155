/* Stand-in for the host (Minecraft): the client's view of the level it is in; blocks and time come
 * from the in-process server's level, and particles are counted and printed once a tick. */
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class ClientLevel extends Level {
    private final ServerLevel source;
    private final Map<String, Integer> particles = new TreeMap<>();
    private double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
    private double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;

    public ClientLevel(ServerLevel source) {
        super(source.dimension(), source.blocks(), source.getWorldBorder());
        this.source = source;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public long getGameTime() {
        return source.getGameTime();
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.merge(particle.id().toString(), 1, Integer::sum);
        minX = Math.min(minX, x); minY = Math.min(minY, y); minZ = Math.min(minZ, z);
        maxX = Math.max(maxX, x); maxY = Math.max(maxY, y); maxZ = Math.max(maxZ, z);
    }

    /** Prints the particles added since the last call, with the box they lie in. */
    public void printParticles() {
        if (particles.isEmpty()) return;
        System.out.printf("particles %s within x %.1f..%.1f y %.1f..%.1f z %.1f..%.1f%n",
                particles, minX, maxX, minY, maxY, minZ, maxZ);
        particles.clear();
        minX = minY = minZ = Double.MAX_VALUE;
        maxX = maxY = maxZ = -Double.MAX_VALUE;
    }
}
