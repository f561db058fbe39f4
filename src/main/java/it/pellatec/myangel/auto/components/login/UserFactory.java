/*
 * Holds fixed lists of test login accounts and picks one by build state. A static block runs once
 * on class load and walks every ReleaseUtils.BuildState, filling buildStateListMap by the state's
 * environment. getUsers then looks up the current build state in that map. The class is abstract
 * with a protected constructor and is used only through its static method.
 */
package it.pellatec.myangel.auto.components.login;

import it.pellatec.myangel.auto.blocks.system.ReleaseUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class UserFactory {

    /**
     * Accounts mapped to each build state whose environment is INTERNO; each entry holds a
     * username, a password and a profile type ("Cliente" or "Prospect").
     */
    private static final List<LoginFragment.LoginBean> userInternaTestList = new ArrayList<LoginFragment.LoginBean>(){{
        add(new LoginFragment.LoginBean("utente.uno","a", "Cliente"));
        add(new LoginFragment.LoginBean("utente.due","a", "Cliente"));
        add(new LoginFragment.LoginBean("cliente.tre@azienda.example","a", "Cliente"));
        add(new LoginFragment.LoginBean("cliente.quattro@posta.example","a", "Cliente"));
        add(new LoginFragment.LoginBean("prospect.uno@test.example","a", "Prospect"));
        add(new LoginFragment.LoginBean("prospect.due@test.example","a", "Prospect"));
        add(new LoginFragment.LoginBean("prospect.tre@test.example","a", "Prospect"));
        add(new LoginFragment.LoginBean("prospect.quattro@test.example","a", "Prospect"));
        add(new LoginFragment.LoginBean("prospect.cinque@test.example","a", "Prospect"));
        add(new LoginFragment.LoginBean("prospect.sei@test.example","a", "Prospect"));
    }};

    /**
     * Accounts mapped to the collaudo build state when a PELLATEC-environment state reports
     * isCollaudo.
     */
    private static final List<LoginFragment.LoginBean> userCollaudoTestList = new ArrayList<LoginFragment.LoginBean>(){{
        add(new LoginFragment.LoginBean("collaudo.uno@assicurazione.example","<PASSWORD_1>", "Cliente"));
        add(new LoginFragment.LoginBean("collaudo.due@posta.example","<PASSWORD_1>", "Cliente"));
        add(new LoginFragment.LoginBean("collaudo.tre@assicurazione.example","<PASSWORD_2>", "Cliente"));
    }};

    /**
     * Filled only by the static block below, in the order of BuildState.values(); states of any
     * other environment get no entry.
     */
    private static Map<ReleaseUtils.BuildState,List<LoginFragment.LoginBean>> buildStateListMap = new LinkedHashMap<>();

    static{
        ReleaseUtils.BuildState[] buildStates = ReleaseUtils.BuildState.values();

        for(ReleaseUtils.BuildState bs: buildStates){

            switch(bs.getEnvironment()){

                // The key stored here is always BuildState.collaudo, not bs, so several collaudo
                // PELLATEC states all write the same single entry.
                case PELLATEC:{
                    if(bs.isCollaudo())
                        buildStateListMap.put(
                            ReleaseUtils.BuildState.collaudo,
                            userCollaudoTestList);
                        // This break sits outside the if, so it runs for every PELLATEC state and
                        // none of them falls into the INTERNO case.
                        break;
                }

                case INTERNO:
                    buildStateListMap.put(bs,userInternaTestList);
                    break;

            }
        }
    }

    protected UserFactory() {
    }

    /**
     * Returns null when the current build state has no entry in the map, for example any state
     * outside the INTERNO and PELLATEC collaudo cases.
     */
    public static List<LoginFragment.LoginBean> getUsers(){
        return buildStateListMap.get(ReleaseUtils.getBuildState());
    }
}
