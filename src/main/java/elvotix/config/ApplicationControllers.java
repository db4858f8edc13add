package elvotix.config;

/**
 * En enum-definisjon som viser hvilke controllere applikasjonen inneholder for å komme til disse
 * i routere. 
 */
public enum ApplicationControllers
{
	user;
}
