// Stand-in for Forge's death event; the damage source's m_7639_ is the killer, or null.
package net.minecraftforge.event.entity.living;

public record LivingDeathEvent(Object getEntity, DamageSource getSource) {
    public record DamageSource(Object m_7639_) {
    }
}
