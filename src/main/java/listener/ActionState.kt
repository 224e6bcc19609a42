package listener

/**
 * An action a profile list asks its screen to carry out (open the plans, open a chat...).
 */
interface ActionState
